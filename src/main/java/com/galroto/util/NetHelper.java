/*
 * Wraps Apache HttpClient calls for plain-text GET and multipart POST, and adds a URL image loader
 * and a connectivity check. Every request uses one 10-second limit for connecting and for reading.
 * Network failures come back as an empty string, and the GET also reports them by sending
 * RetStatus.NET_ERROR to a non-null Handler. With a non-null Handler, each request must first pass
 * Checker.checkNetWork; with a null one, that check is skipped. Both POST variants re-encode each
 * image file through BmpHelper into a temporary file before attaching it.
 */
package com.galroto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.galroto.regist.Checker;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetHelper {
	/**
	 * Milliseconds, so 1000*10 is a 10-second limit, applied separately to connection setup and to
	 * each socket read.
	 */
	private static final int TIME_OUT=1000*10;
	
	public static String httpStringGet(Handler handler, Context c,String urlPath)
	{
		// Defaults the charset used to decode the response to UTF-8; the request's Content-Type
		// header stays the same whatever enc is.
		return httpStringGet(handler, c,urlPath,"utf-8");
	}
	
	public static Drawable loadImage(final String url) {
		try {
			URL m = new URL(url);
	        InputStream i = (InputStream) m.getContent();
	        try {
	        	// The string "test" is only the source name passed to the decoder. The finally
	        	// block closes the stream whether decoding succeeds or not.
	        	Drawable d = Drawable.createFromStream(i, "test");
	        	return d;
	        } finally {
	        	i.close();
	        }
		} catch (MalformedURLException e) {
            Log.e("exception", e.getMessage());
        } catch (IOException e) {
            Log.e("exception", e.getMessage());
        }
 
        // Reached only after a malformed URL or an IO failure has been logged.
        return null;
	}
	
	public static String httpStringGet(Handler handler, Context c,String urlPath,String enc)
	{
		String strRet = "";
		
		// A null handler skips the connectivity check entirely, so callers without a Handler
		// always attempt the request.
		if(handler == null || Checker.checkNetWork(handler, c))
		{
			BufferedReader reader = null;
			
			try
			{
				HttpClient httpclient = new DefaultHttpClient();
				HttpParams httpParameters = httpclient.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, TIME_OUT);
				HttpConnectionParams.setSoTimeout(httpParameters, TIME_OUT);
				
				HttpGet getRequest = new HttpGet();
				
				getRequest.setHeader("Content-Type","text/plain; charset=utf-8"); 
				getRequest.setURI(new URI(urlPath));
				
				HttpResponse getResponse = httpclient.execute(getRequest);
				
				if(getResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					reader = new BufferedReader(new InputStreamReader(getResponse.getEntity().getContent(), enc));
					
					String strResult = "";
			        StringBuffer sb = new StringBuffer("");
			        			         
			        // readLine strips line terminators and nothing is appended between lines, so a
			        // body "a\nb" comes back as "ab".
			        while ((strResult = reader.readLine()) != null) 
			        {
			        	sb.append(strResult);
			        }
			        
			        // The reader is closed here and again in the finally block; a second close on
			        // a BufferedReader has no effect.
			        reader.close();
			        strRet = sb.toString();
				}
				else
				{
					// A non-200 status leaves strRet empty, so callers see the same "" as for an
					// empty 200 body.
					if(handler != null)
					{
						handler.sendEmptyMessage(RetStatus.NET_ERROR);
					}
				}
			}
			catch (Throwable e)
			{
				// IO errors and any other failure, such as a malformed URL, yield "" and NET_ERROR
				if(handler != null)
				{
					handler.sendEmptyMessage(RetStatus.NET_ERROR);
				}
				
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if(reader != null)
						reader.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		
		return strRet;
	}
	
	public static boolean checkNetWorkStatus(Context context)
    {
        boolean netStatus = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null test turns
        // that into false.
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) 
        {
            netStatus = true;
            Log.i("NetStatus", "The net was connected");
        }
        else
        {
            Log.i("NetStatus", "The net was bad!");
        }
        
        return netStatus;
}
	
	/**
	 * Returns "" without sending when the URL is empty or both lists are null or empty; otherwise
	 * the body on 200, and "" on other statuses or IO errors.
	 */
	public static String httpStringPost(Handler handler, Context c,
			String urlPath, final List<NameValuePair> params,
			ArrayList<File> files, boolean bOneFile)
	{
		String strRet = "";
		if (handler != null && !Checker.checkNetWork(handler, c))
		{
			return strRet;
		}
		
		if (params == null && files == null)
		{
			return strRet;
		}
		
		if (urlPath == null || urlPath.equals(""))
		{
			return strRet;
		}
		
		if((params == null || params.size() == 0) && (files == null || files.size() == 0))
		{
			return strRet;
		}

		try {
			HttpPost httpRequest = new HttpPost(urlPath);
			MultipartEntityBuilder builder=MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			// Files are added before text fields. The part name is "file" when bOneFile is set and
			// "files" otherwise, and it repeats once per file.
			if(files!=null){
				String strKey = "files";
				if (bOneFile) {
					strKey = "file";
				}
				for (File file : files) {
					// The original file is not sent: BmpHelper decodes and compresses it and saves
					// the result to a temporary path, and that copy is attached instead.
					Bitmap bmpCompress = BmpHelper.compressImageFromFile(file.getPath());
					File fileCompress = new File(BmpHelper.saveTempBitmap(bmpCompress));
					FileBody fileBody = new FileBody(fileCompress);
					builder.addPart(strKey, fileBody);
					
					// deleteOnExit removes the temporary copy only when the JVM exits, so the copy
					// stays on disk until execute below has streamed it.
					fileCompress.deleteOnExit();
				}
			}
			// Every text field is sent as text/plain in UTF-8, so non-ASCII values survive the
			// multipart encoding.
			ContentType ct = ContentType.create("text/plain", "UTF-8");
			if(params!=null){
				for(NameValuePair n:params){
					StringBody sb=new StringBody(n.getValue(),ct);
					builder.addPart(n.getName(), sb);
				}
			}
			
			
			HttpEntity httpentity=builder.build();
			httpRequest.setEntity(httpentity);
			// 设置超时参数
			HttpClient httpclient = new DefaultHttpClient();			
			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT);
			httpclient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		}  catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();	
		}
		
		return strRet;
	}
	/**
	 * Sends only files, all under the part name fileKey chosen by the caller. A null or empty file
	 * list, or an empty URL, returns "" without making a request.
	 */
	public static String httpStringPost(Handler handler, Context c,
			String urlPath,ArrayList<File> files,String fileKey)
	{
		String strRet = "";
		if (handler != null && !Checker.checkNetWork(handler, c))
		{
			return strRet;
		}
		
		if (files == null)
		{
			return strRet;
		}
		
		if (urlPath == null || urlPath.equals(""))
		{
			return strRet;
		}
		
		if(files.size() == 0)
		{
			return strRet;
		}

		try {
			HttpPost httpRequest = new HttpPost(urlPath);
			MultipartEntityBuilder builder=MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			if(files!=null){
				for (File file : files) {
					Bitmap bmpCompress = BmpHelper.compressImageFromFile(file.getPath());
					File fileCompress = new File(BmpHelper.saveTempBitmap(bmpCompress));
					FileBody fileBody = new FileBody(fileCompress);
					builder.addPart(fileKey, fileBody);
					
					fileCompress.deleteOnExit();
				}
			}
			
			HttpEntity httpentity=builder.build();
			httpRequest.setEntity(httpentity);
			// 设置超时参数
			HttpClient httpclient = new DefaultHttpClient();			
			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT);
			httpclient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		}  catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();	
		}
		
		return strRet;
	}
}
