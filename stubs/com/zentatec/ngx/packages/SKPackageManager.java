/*
 * Stand-in for the map SDK's SKPackageManager (the SDK is not in this tree). The map catalogue is
 * the small maps.json beside this class (a class-path resource). The app reads the catalogue
 * through an HttpURLConnection, so the stand-in serves it over HTTP on a loopback port, answering
 * every request with it. Installed packages are files named by their code in the "packages"
 * folder of the maps path.
 */
package com.zentatec.ngx.packages;

import android.util.Log;

import com.zentatec.ngx.SKMaps;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SKPackageManager {

    private static final String TAG = "SKPackageManager";

    private static final SKPackageManager instance = new SKPackageManager();

    private String mapsJSONUrl;

    private SKPackageManager() {
    }

    public static SKPackageManager getInstance() {
        return instance;
    }

    /**
     * @return the URL of the map catalogue, or null if it cannot be served
     */
    public synchronized String getMapsJSONPathForCurrentVersion() {
        if (mapsJSONUrl == null) {
            try {
                final byte[] catalogue = readCatalogue();
                final ServerSocket server = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(server, catalogue);
                    }
                }, "map catalogue");
                thread.setDaemon(true);
                thread.start();
                mapsJSONUrl = "http://127.0.0.1:" + server.getLocalPort() + "/maps.json";
            } catch (IOException e) {
                Log.e(TAG, "cannot serve the map catalogue", e);
            }
        }
        return mapsJSONUrl;
    }

    /**
     * @return null: the stand-in ships its catalogue as JSON only
     */
    public String getMapsXMLPathForCurrentVersion() {
        return null;
    }

    /**
     * Records the package as installed.
     *
     * @return whether it could be written
     */
    public boolean installOfflinePackage(String code) {
        File file = packageFile(code);
        try {
            file.getParentFile().mkdirs();
            return file.isFile() || file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "cannot install " + code, e);
            return false;
        }
    }

    /**
     * @return whether an installed package was removed
     */
    public boolean deleteOfflinePackage(String code) {
        return SKMaps.getInstance().getMapInitSettings() != null && packageFile(code).delete();
    }

    private static File packageFile(String code) {
        return new File(SKMaps.getInstance().getMapInitSettings().getMapsPath() + "packages", code);
    }

    private static byte[] readCatalogue() throws IOException {
        try (InputStream in = SKPackageManager.class.getResourceAsStream("maps.json")) {
            if (in == null) {
                throw new IOException("maps.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    private static void serve(ServerSocket server, byte[] catalogue) {
        while (true) {
            try (Socket socket = server.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                String line;
                do {
                    line = request.readLine();
                } while (line != null && !line.isEmpty());
                OutputStream response = socket.getOutputStream();
                response.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + catalogue.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                response.write(catalogue);
                response.flush();
            } catch (IOException e) {
                Log.w(TAG, "catalogue request failed", e);
            }
        }
    }
}
