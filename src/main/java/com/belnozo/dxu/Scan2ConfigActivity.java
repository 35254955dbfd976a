package com.belnozo.dxu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnozo.android.dlstager.fsm.Automata;
import com.belnozo.android.dlstager.fsm.DataTypes;
import com.belnozo.android.dlstager.fsm.Publisher;
import com.belnozo.android.util.threading.Loopable;
import com.belnozo.android.util.threading.LoopingThread;
import com.belnozo.decode.BarcodeManager;
import com.belnozo.decode.DecodeException;
import com.belnozo.decode.DecodeResult;
import com.belnozo.decode.ReadListener;
import com.belnozo.decode.configuration.Code128;
import com.belnozo.decode.configuration.Formatting;
import com.belnozo.decode.configuration.QRCode;
import com.belnozo.decode.configuration.ScannerProperties;
import com.belnozo.dxu.model.JsonAttribute;
import com.belnozo.dxu.model.PartData;
import com.belnozo.dxu.plugin.Pairing;
import com.belnozo.dxu.service.UpdateReceiver;
import com.belnozo.dxu.settings.LocalStorage;
import com.belnozo.dxu.utility.Scan2PairHelper;
import com.belnozo.dxusdk.model.ConfigData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static com.belnozo.dxu.utility.Logger.logError;
import static com.belnozo.dxu.utility.Logger.logInfo;
import static com.belnozo.dxu.utility.StringUtils.capitalizeFirstLetter;

/**
 * Implements ReadListener so the decoder delivers scans to onRead, and Publisher so the Automata
 * can write lines to the list, relabel the button and end the screen.
 */
public class Scan2ConfigActivity extends Activity implements ReadListener, Publisher {

    public static PartData[] attr;
    private BroadcastReceiver broadcastReceiver;
    private long startTime;
    /**
     * Written by the pairing receiver on the UI thread and read by the 30-second check thread;
     * volatile so the check thread sees the latest value.
     */
    private volatile boolean isParingSuccessful = false;
    /**
     * Marks the newest check thread; an older check thread that wakes up after being replaced sees
     * it is no longer current and does not report a failure.
     */
    private volatile Thread pairingCheckThread;
    /**
     * -1 means no part has been scanned yet; the first part's totalNo then fixes the expected
     * count until reset sets it back to -1.
     */
    private int numberOfBarcode = -1;
    /**
     * Keyed by each part's slNo, which the readers treat as 1-based keys 1..numberOfBarcode;
     * rescanning a part with the same slNo replaces the stored one, so the size does not grow.
     */
    protected final SparseArray<PartData> barcodeData = new SparseArray<>();

    /**
     * Holds the lines written by publish; updateLayout swaps a different adapter onto the list,
     * and publish puts this one back.
     */
    private ArrayAdapter<String> _outputAdapter;
    private TextView _textView;
    private ListView _output;
    private Button _btnAutomata;
    private QRCode _qrCode;
    private Code128 _code128;
    private BarcodeManager _decoder;

    /**
     * Created once per activity instance, so it survives onStop/onStart cycles; each new automata
     * thread resets it on entry.
     */
    private Automata _automata = new Automata(this, this);
    /**
     * Replaced on every onStart and stopped and joined in onStop.
     */
    private LoopingThread _automataThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.scan2pair);

        _outputAdapter = new ArrayAdapter<String>(this, R.layout.single_item_compact);
        _output = (ListView) findViewById(R.id.output);
        _output.setAdapter(_outputAdapter);

        _textView = (TextView) findViewById(R.id.textview);
        _btnAutomata = (Button) findViewById(R.id.btnAutomata);

        // The screen opens showing the scan prompt in the text view with the list hidden.
        showMessage(getString(R.string.Scan_Barcode));
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // Built only when absent; onStop releases and nulls the decoder, so a restart creates
            // a new BarcodeManager and new QRCode and Code128 objects bound to it. A failure here
            // is only logged and leaves _decoder null.
            if (_decoder == null) {
                _decoder = new BarcodeManager();

                _qrCode = new QRCode(_decoder);
                _code128 = new Code128(_decoder);
            }
        } catch (Exception error) {
            error.printStackTrace();
            logError(error); }

        _automataThread = new LoopingThread(new Loopable() {

            @Override
            public void enter() {
                logInfo("entering automata thread");
                // Resetting on entry makes each new thread start the automata from its initial
                // state.
                _automata.reset();
            }

            @Override
            public boolean loop() {
                // Sleeps one second per pass, so update runs about once a second; an interrupt
                // during the sleep returns false to end the loop, while other exceptions are
                // logged and update still runs.
                try {                    Thread.sleep(1000) ;}
                catch (InterruptedException e) {                    return false;}
                catch (Exception e) {                    logError(e);}

                _automata.update();
                return true;
            }

            @Override
            public void leave() {
                logInfo("leaving automata thread");
            }
        });

        _automataThread.start();
        logInfo("automata thread started");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Accepts QR codes from 2 to 9999 characters and Code128 from 2 to 99, and pushes the
        // settings with store on every resume; the read listener is added only after both
        // symbologies are set.
        _qrCode.enable.set(true);
        _qrCode.Length1.set(2);
        _qrCode.Length2.set(9999);
        _qrCode.store(_decoder, false);
        _code128.enable.set(true);
        _code128.Length1.set(2);
        _code128.Length2.set(99);
        _code128.store(_decoder, false);
        _decoder.addReadListener(this);
    }

    @Override
    protected void onPause() {
        // Clears the screen-on and lock-screen flags that publish may have set, then stops
        // delivery of reads to this activity.
        enableWakeLock(false);
        if (_decoder != null) {
            try {
                _decoder.removeReadListener(this);
            } catch (Exception error) {
                logError(error);
            }
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        try {
            if (_decoder != null) {
                // Releasing and nulling the decoder makes the next onStart build a fresh one.
                _decoder.release();
                _decoder = null;
            }

            logInfo("cancelling automata thread");
            // quit asks the loop to stop and interrupt wakes it from its one-second sleep, so join
            // returns soon and onStop finishes only after the thread has ended.
            _automataThread.quit();
            _automataThread.interrupt();

            _automataThread.join();
            logInfo("automata thread cancelled and joined");
        } catch (Exception error) {
            error.printStackTrace();
            logError(error);
        }
        super.onStop();
    }

    @Override
    public void finish() {
        // Drops the collected parts and unregisters the pairing receiver; IllegalArgumentException
        // from an unregistered receiver is swallowed, and the field is nulled either way.
        barcodeData.clear();

        if (this.broadcastReceiver != null) {
            try {
                unregisterReceiver(this.broadcastReceiver);
            } catch (IllegalArgumentException e) {
            }
            this.broadcastReceiver = null;
        }
        super.finish();
    }

    /**
     * Starts a decode attempt whose result arrives later through onRead; it does nothing when the
     * decoder is absent.
     */
    public void onClickScan(View view) {
        if (_decoder != null) {
            try {
                _decoder.startDecode();
            } catch (DecodeException error) {
                error.printStackTrace();
                logError(error);
            }
        }
    }

    /**
     * A non-null view means a user tap, which asks for confirmation first; internal callers pass
     * null to reset at once without a dialog.
     */
    public void onClearClick(View view) {
        if (view != null)
        {
            AlertDialog alert = getResetConfirmDialog();
            alert.show();
        }
        else
        {
            reset();
        }
    }

    public void onAutomataClick(View sender) {
        if (sender != null) {
            // Sends the button's current label as INPUT; show() sets that label, so the text sent
            // depends on the automata's last show call.
            _automata.handle(DataTypes.INPUT, ((Button) sender).getText().toString());
        }
    }

    /**
     * The text view and the list are never visible together; this shows the message and hides the
     * list.
     */
    private void showMessage(String message) {
        _textView.setText(message);
        _textView.setVisibility(View.VISIBLE);
        _output.setVisibility(View.GONE);
    }

    private void applyWiFiConfig(final ConfigData configData) {
        Intent pluginIntent = new Intent(this, Pairing.class);
        // Sends the config as Gson JSON to the Pairing receiver, and only receivers holding the
        // named permission get it.
        pluginIntent.putExtra("PairingData", new Gson().toJson(configData));
        sendBroadcast(pluginIntent, "com.belnozo.dxu.PLUGIN");

        // Clears any part collection and earlier pairing check before pairing starts.
        onClearClick(null);

        // Unregisters the previous receiver first, so only one pairing receiver listens at a time.
        if (this.broadcastReceiver != null) {
            try {
                unregisterReceiver(this.broadcastReceiver);
            } catch (IllegalArgumentException e) {
            }
        }

        this.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Reads the status keys in a fixed order, wifistatus, then pairingstatus, then
                    // pairedstatus and failedstatus, and the first one present picks the branch.
                    String status = extras.getString("wifistatus");
                    if (status != null) {
                        // When the scanned config has no Wi-Fi block or its SSID is empty, any
                        // Wi-Fi status is shown as an invalid barcode instead.
                        if (configData.wifi == null || configData.wifi.ssid.equalsIgnoreCase("")) {
                            showMessage(context.getString(R.string.Scan_Barcode_Invalid));
                        } else {
                            showMessage("Wi-Fi: " + capitalizeFirstLetter(status));
                        }
                    } else {
                        status = extras.getString("pairingstatus");
                        // A pairing status is taken when there is no Wi-Fi block or its SSID is
                        // non-empty; it restarts the 10-second window by recording startTime and
                        // starts a new 30-second check.
                        if (status != null && (configData.wifi == null || !configData.wifi.ssid.equalsIgnoreCase(""))) {
                            long currentTime = System.currentTimeMillis();
                            startTime = currentTime;
                            showMessage("Pairing: " + capitalizeFirstLetter(status));

                            Thread checkPairingFailed = new Thread() {
                                public void run() {
                                    try {
                                        // After 30000 ms, if no paired status was accepted and
                                        // this thread is still the current check, it asks
                                        // Pairing.broadcast to send failedstatus with the value
                                        // "failed".
                                        Thread.sleep(30000);
                                        if (isParingSuccessful == false && pairingCheckThread == this) {
                                            Pairing.broadcast(context, "failedstatus", "failed");
                                            isParingSuccessful = false;
                                        }
                                    } catch (InterruptedException ex) {
                                        return;
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            };
                            // Interrupting the previous check makes its sleep throw
                            // InterruptedException, so it returns without reporting.
                            if (pairingCheckThread != null) {
                                pairingCheckThread.interrupt();
                            }
                            pairingCheckThread = checkPairingFailed;
                            checkPairingFailed.start();

                        } else {
                            status = extras.getString("pairedstatus");
                            if (status != null) {
                                // Seconds since the last pairing status, for example 8500 ms gives
                                // 8.5, which is shown and marks success, while 12000 ms gives 12.0
                                // and is ignored, leaving the check free to report failure. With
                                // no pairing status yet, startTime is 0 and the paired status is
                                // ignored.
                                float seconds = (float) (System.currentTimeMillis() - startTime) / 1000;
                                if (seconds <= 10) {
                                    showMessage("Pairing: " + capitalizeFirstLetter(status));
                                    isParingSuccessful = true;
                                }
                            }

                            // Checked even when a paired status was also present in the same
                            // intent, so a failure message can overwrite the paired message.
                            status = extras.getString("failedstatus");
                            if (status != null) {
                                showMessage("Pairing: " + capitalizeFirstLetter(status));
                            }

                        }
                    }
                }
            }
        };
        // Listens for the PairingInfo action until finish or the next applyWiFiConfig unregisters
        // it.
        registerReceiver(this.broadcastReceiver, new IntentFilter("com.belnozo.dxu.plugin.PairingInfo"));

        showToast(configData);
    }

    /**
     * Builds a summary that shows only the password's length, never its text; sec values outside 0
     * to 3 add nothing after the SSID, and a null configData shows no toast.
     */
    private void showToast(ConfigData configData) {
        if (configData != null) {
            StringBuffer buffer = new StringBuffer();
            if (configData.wifi != null) {
                buffer.append("SSID: " + configData.wifi.ssid);
                switch (configData.wifi.sec) {
                    case 0:
                        buffer.append("\nOpen Network");
                        break;
                    case 1:
                        buffer.append("\nWEP Length: ").append(configData.wifi.pwd != null ? configData.wifi.pwd.length() : 0);
                        break;
                    case 2:
                        buffer.append("\nPSK Length: ").append(configData.wifi.pwd != null ? configData.wifi.pwd.length() : 0);
                        break;
                    case 3:
                        buffer.append("\nEAPx802_1 Configuration");
                        break;
                }
            }
            if (configData.dxu != null) {
                buffer.append("\nPair: " +
                        configData.dxu.ip + ":" + configData.dxu.port +
                        "\nDeploy Manifest:" + configData.dxu.manifest);
            }

            Toast.makeText(this, buffer.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tries four readings in turn: Wi-Fi config, complete config, one part of a multi-part set,
     * then automata input. onCompleteScan also calls it with the joined text and a null
     * decodeResult.
     */
    private void onReadResult(String code, DecodeResult decodeResult) {
        logInfo("read result of " + (code == null ? 0 : code.length()) + " chars");
        try {
            if (code != null) {
                ConfigData configData = Scan2PairHelper.getWifiConfiguration(code);
                // If Data is Wi-Fi Data then configure using Pairing Utility
                if (configData != null) {
                    applyWiFiConfig(configData);
                } else {

                    JsonAttribute[] jsonAttribute = Scan2PairHelper.getCompleteConfig(code);

                    if (jsonAttribute != null && jsonAttribute.length > 0) {
                        // A null XML result sends nothing and leaves the screen unchanged.
                        String xmlString = Scan2PairHelper.toConfigXml(jsonAttribute);
                        if (xmlString != null) {
                            Intent updateReceiver = new Intent(this, UpdateReceiver.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("configxml", xmlString);
                            updateReceiver.putExtras(bundle);
                            sendBroadcast(updateReceiver);
                            // Resets before showing the result, because reset puts the scan prompt
                            // back and showMessage must come after it.
                            onClearClick(null);
                            showMessage(getString(R.string.Configuration_Applied));
                        }
                    } else {
                        PartData partData = Scan2PairHelper.getPartData(code);
                        if (partData != null) {
                            // The first part fixes the expected count; for example, after a first
                            // part with totalNo 3, a later part with totalNo 4 is rejected with a
                            // toast and not stored.
                            if (numberOfBarcode == -1) {
                                numberOfBarcode = partData.totalNo;
                            }

                            if (numberOfBarcode == partData.totalNo) {
                                barcodeData.put(partData.slNo, partData);
                                updateLayout();
                            } else {
                                Toast.makeText(this, R.string.Barcode_Error, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, "Trying DL-Stager", Toast.LENGTH_SHORT).show();
                            // When decodeResult is present, its raw text is used, with the label
                            // prefix, suffix and code identifier still in it, rather than the
                            // stripped code; reconstructed input has no decodeResult, so the code
                            // itself is used. Either way it is trimmed.
                            String text = (decodeResult == null ? code : decodeResult.getText()).trim();
                            try {
                                // Catches Throwable so that an automata failure does not skip the
                                // stopDecode below.
                                _automata.handle(DataTypes.BARCODE, text);
                            }
                            catch (Throwable failure) {
                                logError(failure);
                            }
                        }
                    }
                }
            }

            // Stops decoding after every result, including a null code, so each scan needs a new
            // onClickScan.
            _decoder.stopDecode();
        } catch (Exception e) {
            e.printStackTrace();
            logError(e);
        }
    }

    @Override
    public void onRead(final DecodeResult decodeResult) {
        // Strips by length only: the prefix and suffix lengths come from the decoder's formatting,
        // and sendCodeId decides how many identifier characters to drop and from which end. For
        // example, with prefix "AB", suffix "Z" and ordinal 1, "AB12xyzZ" becomes "12xyz" and then
        // "xyz".
        String text = decodeResult.getText();

        // Strip label prefix, label suffix and code identifier from the scanned text
        Formatting formatting = ScannerProperties.edit(_decoder).format;
        String labelPrefix = formatting.labelPrefix.get();
        String labelSuffix = formatting.labelSuffix.get();
        int truncateChar = 2;
        boolean prependFlag = true;
        switch (formatting.sendCodeId.get().ordinal()) {
            case 1:
                break;
            case 2:
                truncateChar = 3;
                break;
            case 3:
                truncateChar = 1;
                break;
            case 4:
                prependFlag = false;
                break;
            case 5:
                truncateChar = 1;
                prependFlag = false;
                break;
            // Ordinal 0 and any ordinal above 5 remove no identifier characters.
            default: {
                truncateChar = 0;
                break;
            }
        }
        // Assumes the text is at least as long as the prefix, suffix and identifier together;
        // shorter text makes substring throw StringIndexOutOfBoundsException, which escapes
        // onRead.
        text = text.substring(labelPrefix.length());
        text = text.substring(0, text.length() - labelSuffix.length());
        if (truncateChar > 0) {
            if (prependFlag) {
                text = text.substring(truncateChar);
            } else {
                text = text.substring(0, text.length() - truncateChar);
            }
        }
        onReadResult(text, decodeResult);
    }

    /**
     * Rebuilds one row per expected part, such as "1 Done", "2  Pending", "3 Done" for three parts
     * with part 2 missing. It finishes the set once the stored count reaches numberOfBarcode.
     */
    private void updateLayout() {
        _textView.setVisibility(View.GONE);

        ArrayList<String> sizes = new ArrayList<>();
        for (int i = 0; i < numberOfBarcode; i++) {
            sizes.add((i + 1) + " " + (barcodeData.get(i + 1) == null ? " Pending" : "Done"));
        }

        // Puts a new adapter on the list each time, replacing _outputAdapter until publish sets it
        // back.
        ArrayAdapter<String> adapter = new ListArrayAdapter(this, R.layout.single_item_compact, sizes);
        _output.setAdapter(adapter);
        _output.setVisibility(View.VISIBLE);

        if (barcodeData.size() == numberOfBarcode) {
            onCompleteScan();
        }
    }

    private void onCompleteScan() {
        logInfo(new java.util.Date().toString());
        byte[] plainBytes = barcodeDataAsBytes();
        // new String uses the platform default charset for both byte arrays.
        String plain = (plainBytes == null ? null : new String(plainBytes));
        byte[] unzippedBytes = tryDecompressing(plainBytes);
        String unzipped = (unzippedBytes == null ? null : new String(unzippedBytes));
        String str = tryDeobfuscating(unzipped);
        if (str == null) {
            str = tryDeobfuscating(plain);
        }

        if (str != null) {
            logInfo("selecting decrypted string");
        }
        else if (unzipped != null) {
            logInfo("selecting unzipped string");
            str = unzipped;
        }
        else if (plain != null) {
            logInfo("selecting plain string");
            str = plain;
        }

        onReadResult(str, null);
    }

    /**
     * Joins the parts in order 1..numberOfBarcode and Base64-decodes the result; a missing part
     * (NullPointerException) or invalid Base64 (IllegalArgumentException) is caught and gives
     * null.
     */
    private byte[] barcodeDataAsBytes() {
        byte[] ret = null;
        logInfo("" + new Date());
        try {
            StringBuffer buffer = new StringBuffer();
            int i = 1;

            while (i <= numberOfBarcode) {
                PartData partData = barcodeData.get(i);
                buffer.append(partData.partData);
                i++;
            }

            String str = buffer.toString();
            logInfo("returning bytes from string of " + str.length() + " chars");
            ret = Base64.decode(str, Base64.DEFAULT);
        }
        catch (Exception caught) {
            logInfo("ignoring exception");
            logError(caught);
        }

        logInfo("ret: " + ret);
        return ret;
    }

    private String tryDeobfuscating(String str) {
        String ret = null;
        logInfo(new Date().toString());
        if (str == null) {
            return ret;
        }

        logInfo("str of " + str.length() + " chars");
        try {
            logInfo("calling decode");
            ret = com.belnozo.dxu.crypt.Deobfuscator.decode(str);
            logInfo("decode yielded " + (ret == null ? 0 : ret.length()) + " chars");
        }
        catch (Exception caught) {
            logInfo("ignoring exception, returning null: ");
            logError(caught);
        }

        return ret;
    }

    /**
     * Gunzips the bytes; input that is not gzip, including an empty array, makes the
     * GZIPInputStream constructor throw, which is caught and gives null.
     */
    private byte[] tryDecompressing(byte[] bytes) {
        byte[] ret = null;
        logInfo("bytes: " + bytes + " ... " + new java.util.Date());
        if (bytes == null)             return null;

        logInfo("decompressing " + bytes.length + " bytes ");
        try {
            java.io.InputStream bin = new java.io.ByteArrayInputStream(bytes);
            java.io.ByteArrayOutputStream bout = new java.io.ByteArrayOutputStream();
            java.util.zip.GZIPInputStream gis = new java.util.zip.GZIPInputStream(bin);
            // The buffer only sizes each read; output of any length builds up in bout until read
            // returns -1.
            byte[] buf = new byte[bytes.length];
            int n;
            while ((n = gis.read(buf)) > 0) {                bout.write(buf, 0, n);}
            gis.close();
            bin.close();

            ret = bout.toByteArray();
            logInfo("decompressed input to " + ret.length + " bytes");
            bout.close();
        }
        catch (Exception caught) {
            logInfo("ignored exception:");
            logError(caught);
        }

        logInfo("returning  bytes: " + ret);
        return ret;
    }

    /**
     * Reads the timeout from LocalStorage on each call, so a changed setting takes effect without
     * restarting.
     */
    protected int getReadTimeout() {
        return LocalStorage.getScan2PairTimeout(this);
    }

    /**
     * Yes runs reset, and Cancel only dismisses the dialog, leaving the collected parts in place.
     */
    private AlertDialog getResetConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.reset);
        builder.setMessage(R.string.reset_confirm);
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        reset();
                    }
                });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Returns to the first-scan state: screen flags cleared, part count and parts dropped, pairing
     * check cancelled, automata reset and output lines removed. The pairing receiver stays
     * registered.
     */
    private void reset() {
        enableWakeLock(false);
        numberOfBarcode = -1;
        barcodeData.clear();
        isParingSuccessful = false;
        if (pairingCheckThread != null) {
            pairingCheckThread.interrupt();
            pairingCheckThread = null;
        }
        _automata.reset();
        _outputAdapter.clear();
        showMessage(getString(R.string.Scan_Barcode));
    }

    /**
     * Maps each row string to its position so getItemId gives stable ids; a repeated string would
     * keep only its last position, but updateLayout's rows are unique because each starts with its
     * number.
     */
    private static class ListArrayAdapter extends ArrayAdapter<String> {
        HashMap<String, Integer> mIdMap = new HashMap<>();

        public ListArrayAdapter(Context context, int textViewResourceId,
                                List<String> objects) {
            super(context, textViewResourceId, objects);
            for (int i = 0; i < objects.size(); ++i) {
                mIdMap.put(objects.get(i), i);
            }
        }

        @Override
        public long getItemId(int position) {
            String item = getItem(position);
            return mIdMap.get(item);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    @Override
    public void publish(final String format, final Object... args) {
        // Formats on the calling thread and does all view work on the UI thread; each call turns
        // on the screen flags and shows _outputAdapter in the list, even for an empty message.
        final String message = String.format(format, args);
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        enableWakeLock(true);
                        _textView.setVisibility(TextView.GONE);
                        _output.setAdapter(_outputAdapter);
                        _output.setVisibility(ListView.VISIBLE);

                        try {
                            String buf = message;
                            if (buf.isEmpty()) {
                                return;
                            }

                            // '\r' replaces the last line, '\b' clears the output
                            char c = buf.charAt(0);
                            switch (c) {
                                case '\r': {
                                    int n = _outputAdapter.getCount();
                                    if (n > 0) {
                                        String item = (String) _outputAdapter.getItem(n - 1);
                                        _outputAdapter.remove(item);
                                    }

                                    buf = buf.substring(1);
                                    break;
                                } case '\b': {
                                    _outputAdapter.clear();
                                    buf = buf.substring(1);
                                    break;
                                }
                            }

                            // Each non-empty line becomes its own row; empty pieces from
                            // consecutive or trailing newlines are skipped.
                            String[] arr = buf.split("\n");
                            for (String each: arr) {
                                if (!each.isEmpty()) {
                                    _outputAdapter.add(each);
                                }
                            }
                            // Keeps the newest row in view after each publish.
                            _output.smoothScrollToPosition(_output.getCount() - 1);
                        }
                        catch (Throwable caught) {
                            logError(caught);
                        }
                    }
                });
    }

    @Override
    public void show(final String message) {
        runOnUiThread(
                new Runnable() {
                    public void run() {
                        // Sets the label that onAutomataClick later sends back to the automata as
                        // INPUT.
                        _btnAutomata.setText(message);
                    }
                });
    }

    @Override
    public void quit() {
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The toast is posted to the UI thread, while the shutdown below runs on
                        // the calling thread.
                        Toast.makeText(Scan2ConfigActivity.this, "DL-Stager has ended", Toast.LENGTH_LONG).show();
                    }
                });

        final int SDKVersion = Build.VERSION.SDK_INT;
        // On API 21 and up, the activity finishes and removes its task, and thread shutdown is
        // left to onStop; older versions stop and join the automata thread here before finish.
        if (SDKVersion >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }
        else {
            _automataThread.quit();
            _automataThread.interrupt();
            try {                _automataThread.join();}
            catch (InterruptedException caught) {
                caught.printStackTrace();
                logError(caught);
            }
            finish();
        }
    }

    @SuppressWarnings("deprecation")
    private void enableWakeLock(boolean enable) {
        // Turns the screen on, dismisses the keyguard, shows over the lock screen and keeps the
        // screen on as one set of flags; publish adds them, and onPause and reset clear them.
        int flags = LayoutParams.FLAG_TURN_SCREEN_ON | LayoutParams.FLAG_DISMISS_KEYGUARD | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_KEEP_SCREEN_ON;
        if (enable) {            getWindow().addFlags(flags);}
        else {            getWindow().clearFlags(flags);}
    }


}
