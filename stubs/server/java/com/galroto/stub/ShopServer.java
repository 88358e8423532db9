/*
 * Stand-in for the shop app's backend server (the host that the app's webHost setting names),
 * which is not part of the repository. It serves every call the app makes on
 * http://127.0.0.1:18080/ from data held in memory (ShopData, seeded from stubs/server/seed.json),
 * plus the generated pictures (/img/), ad and detail pages (/page/) and the update file
 * (/download/) that the data points at. Plain JDK HTTP server; JSON with org.json.
 */
package com.galroto.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer
{
	public static final String HOST = "127.0.0.1";
	public static final int PORT = 18080;
	/**
	 * Relative to the working directory, which is the project root for tests and the launcher.
	 */
	public static final String SEED_PATH = "stubs/server/seed.json";

	private static HttpServer server;

	/**
	 * Starts the server once per JVM. If the port is already taken (by another ShopServer, e.g.
	 * one loaded by another class loader), it returns quietly and that one keeps serving.
	 */
	public static synchronized void start()
	{
		if (server != null)
			return;
		try
		{
			ShopData data = new ShopData(loadSeed());
			HttpServer httpServer = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
			httpServer.createContext("/", new RequestHandler(data));
			httpServer.setExecutor(Executors.newFixedThreadPool(4, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r)
				{
					Thread t = new Thread(r, "ShopServer");
					t.setDaemon(true);
					return t;
				}
			}));
			httpServer.start();
			server = httpServer;
		}
		catch (BindException e)
		{
			// already served on this port
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		catch (JSONException e)
		{
			throw new IllegalStateException("seed data does not fit: " + SEED_PATH, e);
		}
	}

	public static void main(String[] args) throws InterruptedException
	{
		start();
		if (server == null)
		{
			System.out.println("ShopServer: port " + PORT + " is already in use");
			return;
		}
		System.out.println("ShopServer listening on http://" + HOST + ":" + PORT + "/");
		Thread.currentThread().join();
	}

	private static JSONObject loadSeed() throws IOException
	{
		File file = new File(SEED_PATH);
		if (!file.isFile())
			throw new IOException("seed data not found: " + file.getAbsolutePath());
		try
		{
			return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			throw new IOException("seed data unreadable: " + file.getAbsolutePath(), e);
		}
	}

	private static class RequestHandler implements HttpHandler
	{
		private final ShopData data;
		private final Map<String, byte[]> mapImage = new HashMap<String, byte[]>();
		private byte[] bytesApk;

		RequestHandler(ShopData data)
		{
			this.data = data;
		}

		@Override
		public void handle(HttpExchange ex) throws IOException
		{
			try
			{
				String strPath = ex.getRequestURI().getPath();
				if (strPath.startsWith("/api/"))
				{
					Map<String, String> params = readParams(ex);
					JSONObject reply = data.call(strPath.substring(5), params);
					int nStatus = reply == null ? 404 : 200;
					if (reply == null)
						reply = ShopData.error("NOT_FOUND", "接口不存在");
					send(ex, nStatus, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
				}
				else if (strPath.startsWith("/img/") && strPath.endsWith(".png"))
				{
					send(ex, 200, "image/png", image(strPath.substring(5)));
				}
				else if (strPath.startsWith("/page/"))
				{
					String strName = strPath.substring(6);
					String strHtml = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + strName
							+ "</title></head><body><h1>微美薇商户</h1><p>" + strName + "</p>"
							+ "<img src=\"/img/" + strName.replace(".html", "") + ".png\"></body></html>";
					send(ex, 200, "text/html; charset=utf-8", strHtml.getBytes(StandardCharsets.UTF_8));
				}
				else if (strPath.startsWith("/download/"))
				{
					send(ex, 200, "application/vnd.android.package-archive", apk());
				}
				else
				{
					send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				send(ex, 500, "application/json; charset=utf-8",
						ShopData.error("SERVER_ERROR", "服务器错误").toString().getBytes(StandardCharsets.UTF_8));
			}
			finally
			{
				ex.close();
			}
		}

		private static void send(HttpExchange ex, int nStatus, String strType, byte[] body) throws IOException
		{
			ex.getResponseHeaders().set("Content-Type", strType);
			ex.sendResponseHeaders(nStatus, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}

		/**
		 * Query parameters, then the body's: multipart/form-data text parts (UTF-8) or a
		 * urlencoded form. File parts are skipped.
		 */
		private static Map<String, String> readParams(HttpExchange ex) throws IOException
		{
			Map<String, String> params = new HashMap<String, String>();
			parseUrlencoded(ex.getRequestURI().getRawQuery(), params);
			if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
			{
				byte[] body = readAll(ex.getRequestBody());
				String strType = ex.getRequestHeaders().getFirst("Content-Type");
				if (strType == null)
					strType = "";
				if (strType.toLowerCase().startsWith("multipart/form-data"))
					parseMultipart(body, strType, params);
				else if (strType.toLowerCase().startsWith("application/x-www-form-urlencoded"))
					parseUrlencoded(new String(body, StandardCharsets.ISO_8859_1), params);
			}
			return params;
		}

		private static byte[] readAll(InputStream is) throws IOException
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) > 0)
				bos.write(buf, 0, n);
			return bos.toByteArray();
		}

		private static void parseUrlencoded(String strQuery, Map<String, String> params)
		{
			if (strQuery == null || strQuery.isEmpty())
				return;
			for (String strPair : strQuery.split("&"))
			{
				int nEq = strPair.indexOf('=');
				String strKey = nEq < 0 ? strPair : strPair.substring(0, nEq);
				String strValue = nEq < 0 ? "" : strPair.substring(nEq + 1);
				params.put(URLDecoder.decode(strKey, StandardCharsets.UTF_8),
						URLDecoder.decode(strValue, StandardCharsets.UTF_8));
			}
		}

		private static final Pattern PATTERN_NAME = Pattern.compile("name=\"([^\"]*)\"");

		private static void parseMultipart(byte[] body, String strType, Map<String, String> params)
		{
			int nAt = strType.indexOf("boundary=");
			if (nAt < 0)
				return;
			String strBoundary = strType.substring(nAt + 9).split(";")[0].trim();
			if (strBoundary.startsWith("\"") && strBoundary.endsWith("\"") && strBoundary.length() > 1)
				strBoundary = strBoundary.substring(1, strBoundary.length() - 1);
			// ISO-8859-1 maps each byte to one char, so the parts can be cut as text and their
			// bytes recovered exactly.
			String strBody = new String(body, StandardCharsets.ISO_8859_1);
			for (String strPart : strBody.split(Pattern.quote("--" + strBoundary)))
			{
				int nHeadEnd = strPart.indexOf("\r\n\r\n");
				if (nHeadEnd < 0)
					continue;
				String strHead = strPart.substring(0, nHeadEnd);
				String strValue = strPart.substring(nHeadEnd + 4);
				if (strValue.endsWith("\r\n"))
					strValue = strValue.substring(0, strValue.length() - 2);
				Matcher m = PATTERN_NAME.matcher(strHead);
				if (!m.find() || strHead.contains("filename="))
					continue;
				params.put(m.group(1), new String(strValue.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}

		/**
		 * A 160x160 PNG whose colours follow from its name, made once per name.
		 */
		private synchronized byte[] image(String strName) throws IOException
		{
			byte[] bytes = mapImage.get(strName);
			if (bytes == null)
			{
				float fHue = (strName.hashCode() & 0xffff) / 65536f;
				BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				g.setColor(Color.getHSBColor(fHue, 0.45f, 0.95f));
				g.fillRect(0, 0, 160, 160);
				g.setColor(Color.getHSBColor(fHue, 0.7f, 0.7f));
				g.fillOval(30, 30, 100, 100);
				g.dispose();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ImageIO.write(img, "png", bos);
				bytes = bos.toByteArray();
				mapImage.put(strName, bytes);
			}
			return bytes;
		}

		/**
		 * The "new version" file: 64 KB of filler, enough for a download with progress.
		 */
		private synchronized byte[] apk()
		{
			if (bytesApk == null)
			{
				bytesApk = new byte[64 * 1024];
				byte[] mark = "GALROTO-SHOP-UPDATE ".getBytes(StandardCharsets.US_ASCII);
				for (int i = 0; i < bytesApk.length; i++)
					bytesApk[i] = mark[i % mark.length];
			}
			return bytesApk;
		}
	}
}
