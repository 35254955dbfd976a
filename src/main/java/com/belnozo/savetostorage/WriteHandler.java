/*
 * Accepts file uploads over HTTP and writes them to one destination file on device storage,
 * resuming from a byte offset sent by the client. A GET returns the current length of that file so
 * the client knows where to resume; any other method streams the request body into the file. The
 * destination path is picked once, from whichever storage has room, and is stored in SaveService
 * so later handler instances reuse it. The public handle waits up to about five seconds for write
 * permission before delegating to the status-returning handle.
 */
package com.belnozo.savetostorage;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class WriteHandler implements HttpRequestHandler{

	 /**
	  * Secondary storage root; it is tried only when the primary external storage lacks room, and
	  * a "DXU" folder under it holds the upload.
	  */
	 private final String EXTERNAL_STORAGE_DIR = "/storage/sdcard1";
	 /**
	  * Absolute path of the upload target; once set, getFileName returns it without checking space
	  * again, and getLastFileSize reports its length.
	  */
	 private String lastFileName;


	 public WriteHandler() {
		 // Seeds the path from SaveService so a new handler keeps writing to the file an earlier
		 // one picked.
		 lastFileName = SaveService.getLastFileName();
	 }

	 /**
	  * Without a context the permission cannot be checked, so it counts as missing; below API 23
	  * the permission is granted at install time.
	  */
	 private static boolean hasPermission(){
		if(SaveService._lastContext==null) return false;
		if (Build.VERSION.SDK_INT < 23)
	        return true;
		return SaveService._lastContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void handle(HttpRequest request, HttpResponse response, HttpContext httpContext) throws HttpException, IOException {
		try{
			// Polls once per second, up to five times, for the permission, then gives up with a
			// 500.
			if(!hasPermission()){ //wait for the permission
				for(int i=0;i<5;i++){
					Thread.sleep(1000);
					if(hasPermission())
						break;
				}
			}
			if(!hasPermission()){
				response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
				return;
			}
			final int status = handle(request, response);
			// Shared response properties are applied first, then the status computed by handle.
			WebServer.initResponseProperties(response);
			response.setStatusCode(status);
		}catch(Exception e){
			e.printStackTrace();
			response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
		}
	}


	/**
	 * Returns the HTTP status; the response body carries the file length for a GET or the
	 * destination path for an upload.
	 */
	public int handle(HttpRequest request, HttpResponse response) throws HttpException, IOException, InterruptedException {
		if (request.getRequestLine().getMethod().equalsIgnoreCase("GET")) {
			return writeFileSize(response);
		}

		final Header sizeHeader = request.getFirstHeader("SizeOfFile");
		// A missing or zero SizeOfFile header gives 400; a non-numeric value throws, and the outer
		// handle turns that into 500.
		final long fileSize = sizeHeader == null ? 0 : Long.parseLong(sizeHeader.getValue());

		if(fileSize<=0)
			return HttpStatus.SC_BAD_REQUEST;

		final Header beginningByteHeader = request.getFirstHeader("BeginningByte");
		// Offset where this chunk starts; 0 means a new upload that overwrites the file from its
		// start.
		final long beginningByte = beginningByteHeader == null ? 0 : Long.parseLong(beginningByteHeader.getValue());

		final Header sha1Header = request.getFirstHeader("SHA1");
		final String sha1 = sha1Header == null ? null : sha1Header.getValue();

		//Get the destination file path, 507 (insufficient storage) if there is no room
		final String fileName = getFileName(fileSize);
		if(fileName==null)
			return 507;

		File destinationFile = new File(fileName); //our file
		if(beginningByte==0)
			destinationFile.createNewFile();
		else{ //check if we have the file and it's length is at least beginningByte
			// Resuming needs at least beginningByte bytes already on disk; for example, offset
			// 1000 on a 600-byte file gives 404.
			if(destinationFile.length()<beginningByte)
				return HttpStatus.SC_NOT_FOUND;
		}
		// Readable and writable by all users, executable by none.
		destinationFile.setReadable(true, false);
		destinationFile.setWritable(true, false);
		destinationFile.setExecutable(false, false);

		//Inform the client about the name
		EntityTemplate body = new EntityTemplate(new ContentProducer() {
			public void writeTo(final OutputStream outstream) throws IOException {
				OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
				writer.write(destinationFile.getAbsolutePath());
				writer.flush();
				writer.close();
			}
		});
		body.setContentType("text");
		response.setEntity(body);

		// Copy failures are only logged, so the length check below still reports how much arrived
		// and the client can resume after a 206.
		try {
			writeRequest(request,destinationFile,beginningByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A short file gives 206, a full-length file failing the SHA1 check gives 500, and
		// anything else gives 200.
		if(destinationFile.length()<fileSize)
			return HttpStatus.SC_PARTIAL_CONTENT;
		if(!Utility.matchesSha1IfExists(destinationFile,sha1))
			return HttpStatus.SC_INTERNAL_SERVER_ERROR;
		return HttpStatus.SC_OK;
	}

	private void writeRequest(HttpRequest request, File file,long beginningByte) throws Exception {

		// The cast relies on the request carrying an entity; GET requests never reach this method.
		BasicHttpEntityEnclosingRequest edRequest = (BasicHttpEntityEnclosingRequest) request;

		BufferedInputStream entityStream = new BufferedInputStream(edRequest.getEntity().getContent(), 8 * 1024);

		// Appends when resuming and overwrites otherwise.
		BufferedOutputStream fileStream = new BufferedOutputStream(new FileOutputStream(file,beginningByte!=0), 8 * 1024);
		try {
			if(beginningByte==0)
				Utility.copy(entityStream, fileStream, 8 * 1024);
			else
				Utility.copy(entityStream, fileStream, 8*1024, file.length()-beginningByte);
		}catch (Exception e){
			// Both streams are closed before rethrowing, so data already received is flushed and
			// the file length is correct for the 206 check.
			entityStream.close();
			fileStream.flush();
			fileStream.close();
			throw e;
		}

		entityStream.close();
		fileStream.flush();
		fileStream.close();
	}

	private int writeFileSize(HttpResponse response) {
		// Reports 0 when no destination has been chosen yet or when the file does not exist.
		final long fSize = getLastFileSize();//get size of the last file

		EntityTemplate body = new EntityTemplate(new ContentProducer() {
			public void writeTo(final OutputStream outstream) throws IOException {
				OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
				writer.write(String.valueOf(fSize));
				writer.flush();
				writer.close();
			}
		});
		body.setContentType("text");
		response.setEntity(body);
		return HttpStatus.SC_OK;
	}

	private boolean isSpaceAvailable(String dir_path,long size_required){
		try
		{
			File file = new File(dir_path);
			// Compares the free bytes of the partition holding dir_path; any exception counts as
			// no room.
			if(file.getFreeSpace()>=size_required)
				return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	private boolean isExternalStoragePresent(){
		// True if the "DXU" folder already exists or can be created, which is taken as a sign that
		// the secondary card is usable.
		File file = new File(EXTERNAL_STORAGE_DIR,"DXU");
		file.mkdirs();
		if(file.exists())
			return true;
		return false;
	}

	private String getStorageLocation(long size_required) {
		String selected = null;
		// Primary external storage is preferred, and the secondary card only serves as a fallback;
		// the result is that root plus "/DXU", or null when neither has room.
		if(isSpaceAvailable(Environment.getExternalStorageDirectory().toString(),size_required))
			selected = Environment.getExternalStorageDirectory().toString();
		else if(isExternalStoragePresent()){
			if(isSpaceAvailable(EXTERNAL_STORAGE_DIR,size_required)) 
				selected = EXTERNAL_STORAGE_DIR;
		}
		if (selected != null) {					
			new File(selected,"DXU").mkdirs();
		}
		return selected == null ? null : selected + "/DXU";
	}

	private String getFileName(long size_required) {

		// Reuse skips the space check, so a later, larger upload still goes to the same path.
		if (lastFileName != null) {
			return lastFileName;
		}
		String location = getStorageLocation(size_required);

		if(location!=null){
			// The file name is fixed, so each new upload overwrites the same PluginData.zip.
			location = location + "/PluginData.zip";
			lastFileName = location;
			SaveService.setLastFileName(lastFileName);
		}
		return location;
	}


	private long getLastFileSize() {
		if (lastFileName == null)
			return 0;							  
		File lastFile = new File(lastFileName);
		return lastFile.length(); 
	}

}
