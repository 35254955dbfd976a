/*
 * Kiosk screen that drives an Automata state machine and shows what it reports. Barcode reads and
 * button taps go to _automata.handle as BARCODE or INPUT, while a background LoopingThread,
 * created in onStart and stopped in onStop, calls update about once a second. The automata calls
 * back publish, show and quit, which post their changes to the UI thread. Scanner settings are
 * saved and changed in onResume and restored in onPause.
 */
package com.belnozo.android.dlstager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnozo.android.dlstager.common.UserData;
import com.belnozo.android.dlstager.fsm.Automata;
import com.belnozo.android.dlstager.fsm.DataTypes;
import com.belnozo.android.dlstager.fsm.Publisher;
import com.belnozo.android.util.activity.KioskActivity;
import com.belnozo.android.util.log.Logger;
import com.belnozo.android.util.threading.Loopable;
import com.belnozo.android.util.threading.LoopingThread;
import com.belnozo.android.util.widget.ArrayAdapterEx;
import com.belnozo.decode.BarcodeManager;
import com.belnozo.decode.DecodeResult;
import com.belnozo.decode.ReadListener;
import com.belnozo.decode.configuration.Code128;
import com.belnozo.decode.configuration.KeyboardWedge;
import com.belnozo.decode.configuration.QRCode;
import com.belnozo.decode.configuration.ScannerProperties;

import java.util.Locale;

public class MainActivity extends KioskActivity implements View.OnClickListener, Publisher, ReadListener
{
    private static final String TAG = "MainActivity";
    private static final Logger LOGGER = new Logger(TAG);

    private final BarcodeManager _decoder = new BarcodeManager();
    private final QRCode _qrCode = new QRCode(_decoder);
    private final Code128 _code128 = new Code128(_decoder);
    private final KeyboardWedge _keyboardWedge = new KeyboardWedge(_decoder);
    /**
     * Snapshot of the scanner settings taken in onResume and written back in onPause; null until
     * the first onResume.
     */
    private ScannerProperties _scannerProperties;

    /**
     * The automata receives this activity for both constructor arguments.
     */
    private final Automata _automata = new Automata(this, this);
    /**
     * Recreated on each onStart, because onStop quits and joins the previous thread.
     */
    private LoopingThread _automataThread;

    private Button _button;
    private ListView _output;
    private ArrayAdapterEx<String> _outputAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        _button = (Button)findViewById(R.id.button);

        _outputAdapter = new ArrayAdapterEx<>(this, R.layout.single_item_compact);
        _output = (ListView)findViewById(R.id.output);
        _output.setAdapter(_outputAdapter);
        _output.setEnabled(false);

        UserData data = new UserData(this);
        ImageView lock = (ImageView)findViewById(R.id.lock);
        // The lock icon is shown only when UserData reports a key.
        lock.setVisibility(data.hasKey() ? View.VISIBLE:View.GONE);

        TextView version = (TextView)findViewById(R.id.version);
        // Renders as "ver0.27.0 (rev2700)", the same values MainApplication returns.
        version.setText(String.format(Locale.getDefault(), "ver%s (rev%d)%s", "0.27.0", 2700, ""));
        version.setEnabled(false);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        _automataThread = new LoopingThread(new Loopable()
        {
            @Override
            public void enter()
            {
                LOGGER.d("entering automata thread");
                _automata.reset();
                // getIntent keeps returning the launch intent, so every onStart feeds its script
                // again right after the reset.
                String script = getIntent().getStringExtra("script");
                if (script != null)
                {
                    LOGGER.d("passing script data to automata thread");
                    _automata.handle(DataTypes.DATA, script);
                }
            }

            @Override
            public boolean loop()
            {
                try
                {
                    // The interrupt sent from onStop wakes this sleep, and loop then returns false
                    // without calling update.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return false;
                }
                _automata.update();
                return true;
            }

            @Override
            public void leave()
            {
                LOGGER.d("leaving automata thread");
            }
        });
        _automataThread.start();
        LOGGER.d("automata thread started");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // store scanner properties
        _scannerProperties = ScannerProperties.edit(_decoder);
        // barcode type adapter
        _qrCode.enable.set(true);
        _qrCode.Length1.set(2);
        _qrCode.Length2.set(9999);
        _qrCode.store(_decoder, false);
        // barcode type adapter
        _code128.enable.set(true);
        _code128.Length1.set(2);
        _code128.Length2.set(99);
        _code128.store(_decoder, false);
        // barcode type adapter
        _keyboardWedge.enable.set(false);
        _keyboardWedge.store(_decoder, false);
        // barcode reader
        _decoder.addReadListener(this);
    }

    @Override
    protected void onPause()
    {
        // Reads stop before the saved settings are restored, so no scan arrives under the restored
        // configuration.
        _decoder.removeReadListener(this);
        // restore scanner properties
        _scannerProperties.store(_decoder, false);

        super.onPause();
    }

    @Override
    protected void onStop()
    {
        LOGGER.d("cancelling automata thread");
        // quit alone would wait out the one-second sleep; interrupt wakes it, and join blocks
        // until the thread has left, so update never runs after onStop.
        _automataThread.quit();
        _automataThread.interrupt();
        try {
            _automataThread.join();
            LOGGER.d("automata thread cancelled");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        super.onStop();
    }

    @Override
    public void onClick(final View view)
    {
        int id = view.getId();
        switch(id)
        {
            case R.id.button:
            {
                // The button's own text, which the automata set through show, is sent back as
                // INPUT.
                final String code = ((Button) view).getText().toString();
                _automata.handle(DataTypes.INPUT, code);
                break;
            }
        }
    }

    @Override
    public void onRead(final DecodeResult result)
    {
        // Surrounding whitespace is trimmed before the code reaches the automata.
        final String code = result.getText().trim();
        _automata.handle(DataTypes.BARCODE, code);
    }

    @Override
    public void publish(final String format, final Object... args)
    {
        // Formatting happens on the calling thread; only the list changes run on the UI thread.
        final String message = String.format(format, args);
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                String data = message;
                // An empty message returns before any clearing or replacing.
                if (data.isEmpty())
                {
                    return;
                }
                // a leading '\b' clears the output, a leading '\r' replaces the last line
                char cmd = data.charAt(0);
                if (cmd == '\b')
                {
                    _outputAdapter.clear();
                    data = data.substring(1);
                 } else if (cmd == '\r')
                {
                    int count = _outputAdapter.getCount();
                    if (count > 0)
                    {
                        _outputAdapter.remove(count - 1);
                    }
                    data = data.substring(1);
                }
                // Example: "\rDone\n\nNext" removes the last line, then adds "Done" and "Next",
                // skipping the empty piece between them.
                String[] lines = data.split("\n");
                for (String line : lines)
                {
                    if (line.isEmpty())
                    {
                        continue;
                    }
                    _outputAdapter.add(line);
                    LOGGER.i(line);
                }
                _output.smoothScrollToPosition(_output.getCount() - 1);
            }
        });
    }

    @Override
    public void show(final String title)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on the UI thread, since show may be called from the automata thread.
                _button.setText(title);
            }
        });
    }

    @Override
    public void quit()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // terminate is posted to the UI thread for the same reason.
                terminate();
            }
        });
    }
}
