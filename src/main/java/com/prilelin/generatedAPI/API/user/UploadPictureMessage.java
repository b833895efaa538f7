/*
 * Uploads a picture file and reads back where it was stored. The file comes from the constructor
 * or setFile and is handed over through getFiles under the key "file", while getParams sends no
 * form fields. updateWithJson turns the response's "remote_file" object into a RemoteFileInfo.
 * equals compares file and remoteFile, and requestEquals compares only file.
 */
package com.prilelin.generatedAPI.API.user;

import com.prilelin.generatedAPI.API.model.RemoteFileInfo;
import com.prilelin.generatedAPI.template.APIBase;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.generatedAPI.template.ParameterCheckFailException;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* 上传用户头像<br>
* 正常返回：response json<br>
* 异常返回：exception
*/

public class UploadPictureMessage extends APIBase implements APIDefinition, Serializable{
    protected RemoteFileInfo remoteFile;

    /**
     * Not checked for null; a null file is put into the files map as a null value.
     */
    protected File file;


    /**
     * "remote_file" is required. An empty JSON array stands for an empty object, and any other
     * non-object value fails the cast. _response_at is set only after parsing succeeds.
     */
    @Override
    public void updateWithJson(JSONObject _jo) throws Exception{
	// parse remoteFile
	if(!_jo.has("remote_file"))
	    throw new ParameterCheckFailException("remoteFile is missing in api UploadPicture");
	Object temp_remoteFile = _jo.get("remote_file");
	if(temp_remoteFile instanceof JSONArray && ((JSONArray)temp_remoteFile).length() == 0)
	    temp_remoteFile = new JSONObject();
	remoteFile = new RemoteFileInfo((JSONObject)temp_remoteFile);

	_response_at = new Date();
    }

    public UploadPictureMessage(
                                  File param_file
                                  ){

        this.file = param_file;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
            return params;
    }


    public Map<String, File> getFiles(){
        Map<String, File> files = new HashMap<String, File>();
        files.put("file", file);
        return files;
    }
    public String api(){
        String api = getApi();
        return api;
    }

    public static String getApi(){
        return "v2/user/upload_picture";
    }

    public boolean forceHttps(){
        return false;
    }

    /***** Response Data Begin *****/
    public RemoteFileInfo getRemoteFile(){
        return remoteFile;
    }
    /***** Response Data End *****/


    /**
     * 图片文件
     */
    public void setFile(File param_file){
        this.file = param_file;
    }



    public boolean needAuth(){
        return true;
    }

    public String[] methods(){
	    return new String[]{"post"};
    }

    /**
     * File.equals compares abstract pathnames, so two File objects with the same path count as
     * equal whatever the file contents are.
     */
    public boolean equals(Object o){
        boolean result = false;
	if(o != null && (o instanceof UploadPictureMessage)){
	    UploadPictureMessage other = (UploadPictureMessage)o;
	    if(((file == null && other.file == null) || (file != null && file.equals(other.file)))
		    && ((remoteFile == null && other.remoteFile == null) || (remoteFile != null && remoteFile.equals(other.remoteFile)))
		)
		result = true;
	}
	return result;
    }

    public boolean requestEquals(Object o){
        boolean result = false;
	if(o != null && (o instanceof UploadPictureMessage)){
	    UploadPictureMessage other = (UploadPictureMessage)o;
	    if(((file == null && other.file == null) || (file != null && file.equals(other.file)))
		)
		result = true;
	}
	return result;
    }
}
