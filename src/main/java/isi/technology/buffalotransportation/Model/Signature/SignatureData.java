/*
 * Prepares an image upload: formatData turns a file and three strings into OkHttp multipart
 * request parts, and also stores a Gson JSON copy of the same inputs as a SignatureRequest. The
 * getters for file, body, id, contentType and type return null until formatData runs, and getJson
 * and getObject read the JSON string that formatData stores. Calling formatData again replaces
 * every part and the JSON.
 */
package isi.technology.buffalotransportation.Model.Signature;

import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SignatureData {

    protected RequestBody file;

    protected MultipartBody.Part body;

    protected RequestBody id;

    protected RequestBody contentType;

    protected RequestBody type;

    protected boolean many_routes;

    /**
     * Set only by formatData; getObject parses it into a new SignatureRequest on each call.
     */
    protected String json;

    public RequestBody getFile() {
        return file;
    }

    public void setFile(RequestBody file) {
        this.file = file;
    }

    public MultipartBody.Part getBody() {
        return body;
    }

    public void setBody(MultipartBody.Part body) {
        this.body = body;
    }

    public RequestBody getId() {
        return id;
    }

    public void setId(RequestBody id) {
        this.id = id;
    }

    public RequestBody getContentType() {
        return contentType;
    }

    public void setContentType(RequestBody contentType) {
        this.contentType = contentType;
    }

    public RequestBody getType() {
        return type;
    }

    public void setType(RequestBody type) {
        this.type = type;
    }

    public boolean isMany_routes() {
        return many_routes;
    }

    public void setMany_routes(boolean many_routes) {
        this.many_routes = many_routes;
    }

    /**
     * image must be non-null, since its absolute path is read first; the file's bytes go into the
     * "doc" form field under the file's own name.
     */
    public void formatData(boolean many_routes, File image, String id, String contentType, String type){

        SignatureRequest signatureRequest = new SignatureRequest(image.getAbsolutePath(), id, contentType, type, many_routes);

        json = new Gson().toJson(signatureRequest);

        this.many_routes = many_routes;

        // Each part, the plain text fields included, gets the multipart/form-data media type.
        this.file = RequestBody.create(MediaType.parse("multipart/form-data"), image);

        this.body = MultipartBody.Part.createFormData("doc", image.getName(), this.file);

        this.id = RequestBody.create(MediaType.parse("multipart/form-data"), id);

        this.contentType = RequestBody.create(MediaType.parse("multipart/form-data"), contentType);

        this.type = RequestBody.create(MediaType.parse("multipart/form-data"), type);
    }

    public String getJson(){
        return this.json;
    }

    public SignatureRequest getObject(){
        return new Gson().fromJson(json, SignatureRequest.class);
    }
}
