/*
 * Turns the catalogue stream into MapDownloadResource objects plus two side maps keyed by package
 * code, one for parents and one for names, because the parser sets neither a parent nor a name on
 * the resources. MapsDAO.insertMaps takes the same three collections.
 */
package isi.technology.buffalotransportation.SKOfflineMaps.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Reads the map catalogue JSON: {"packages": [{"code": "USNY", "type": "state", "parent": "US",
 * "name": "New York", "skmSize": 21500000, "zipSize": 78400000, "txgSize": 4800000}, ...]}, sizes
 * in bytes; "parent" is absent for the top regions.
 */
public class MapDataParser {

    /**
     * Adds every package of the catalogue to the given collections and closes the stream.
     *
     * @param maps        receives one resource per package (code, type and sizes)
     * @param parentCodes receives the code of each package's parent region, by package code
     * @param names       receives each package's name, by package code
     * @throws IOException if the stream cannot be read or is not a map catalogue
     */
    public void parseMapJsonData(List<MapDownloadResource> maps, Map<String, String> parentCodes,
                                 Map<String, String> names, InputStream inputStream) throws IOException {
        // try-with-resources closes the reader, and the stream with it, on success and on failure
        // alike; the bytes are always decoded as UTF-8, whatever the platform default is.
        try (Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
            // A root that is not an object or has no "packages" array throws a RuntimeException
            // here, which the catch below turns into an IOException.
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("packages")) {
                JsonObject entry = element.getAsJsonObject();
                MapDownloadResource map = new MapDownloadResource();
                map.setCode(entry.get("code").getAsString());
                map.setType(entry.get("type").getAsString());
                map.setSkmFileSize(entry.get("skmSize").getAsLong());
                map.setZipFileSize(entry.get("zipSize").getAsLong());
                map.setTXGFileSize(entry.get("txgSize").getAsLong());
                // The collections are filled entry by entry, so when a later entry fails, the
                // earlier entries stay in the caller's collections even though an IOException is
                // thrown.
                maps.add(map);
                names.put(map.getCode(), entry.get("name").getAsString());
                // Top regions have no parent, so their codes never appear as keys in parentCodes.
                if (entry.has("parent")) {
                    parentCodes.put(map.getCode(), entry.get("parent").getAsString());
                }
            }
        } catch (RuntimeException e) {
            // bad JSON, or a field that is missing or of another type
            throw new IOException("not a map catalogue", e);
        }
    }
}
