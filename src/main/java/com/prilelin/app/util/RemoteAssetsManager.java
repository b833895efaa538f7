/*
 * Caches server-hosted files on local storage and keeps a set of resource files in step with the
 * server. Loose assets live in remote_assets_folder under the external cache directory, or under
 * the internal cache when the external one is unavailable. findAsset returns a cached copy or
 * starts a background download that a later call can find. Resources live in a resources
 * subfolder, one file per Resource value; syncResource sends an MD5 for each existing file and
 * unpacks the returned zip over them, and the read methods return the stored text or parse it as
 * JSON.
 */
package com.prilelin.app.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.prilelin.generatedAPI.API.enums.Resource;
import com.prilelin.generatedAPI.API.model.ResourceInfo;
import com.prilelin.generatedAPI.template.APIModelBase;
import com.prilelin.generatedAPI.utils.Md5Utils;
import com.prilelin.share.server.Server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class manages assets load from server, such as images, json files, etc.
 */
public class RemoteAssetsManager {
    File folder;
    Server server;

    /**
	 * Constructor
	 */
    public RemoteAssetsManager(Context context) {
			// folder ends up null when neither cache directory exists or the subfolder cannot be
			// created, and resourceFolder is then left unset too.
			folder = context.getExternalCacheDir();
			if (folder == null) {
				folder = context.getCacheDir();
			}
			if (folder != null) {
				folder = new File(folder, "remote_assets_folder");

				if (!folder.exists()) {
					if (!folder.mkdirs()) {
						folder = null; // failed to create the folder
					}
				}
            }

			// resouce folder
			if (folder != null) {
				resourceFolder = new File(folder, "resources");
				if (!resourceFolder.exists()) {
					// The mkdir result is not checked, so a failure shows up later only as missing
					// files.
					resourceFolder.mkdir();
				}
            }

			// server manager
			server = new Server();
    }

	/**
	 * find an asset, if it exists, return a File,
	 * if not, trigger a http download.
	 */
    public File findAsset(String serverPath) {
        File asset = null;

        // parse the path of remote file to get the name of the file
        File auxFile = new File(serverPath);
        // Only the last path segment names the local file, so "img/a/logo.png" and
        // "img/b/logo.png" map to the same cache entry.
        File file = new File(folder, auxFile.getName());

        Log.d("RAM", "r " + file.getAbsolutePath() + ", " + file.length()); // show if the path is correct

        // A missing file returns null now. The download runs asynchronously, so only a later call
        // sees the file.
        if (!file.exists()) {
            // try to fetch from the server
            downloadAsset(serverPath);
        } else {
            asset = file;
        }

        return asset;
    }

	/**
	 * download an asset and store it to local folder.
	 */
	public void downloadAsset(final String serverPath) {
		server.getFile(serverPath, new Server.GetCallback() {
			@Override
			public void getComplete(byte[] image) {
				if (image != null) {
					try {
						File auxFile = new File(serverPath); // extract the filepath
						File file = new File(folder, auxFile.getName());

						// FileOutputStream truncates an existing file, so a re-download replaces
						// it. Write errors are ignored and leave the asset missing or partial.
						if (!file.exists()) {
							file.createNewFile();
						}
						FileOutputStream output = new FileOutputStream(file);
						output.write(image);
						output.close();

						Log.d("RAM", "w " + file.getAbsolutePath() + ", " + file.length());
					} catch (IOException e) {
						// pass
					}
				}
			}
		}, null);
	}

	/**
	 * READ remote files
	 */

	File resourceFolder;
	public interface SyncResourceCallback {
		void onDone(boolean success);
    }

	public String readResource(Resource resource) {
		String resourceString = null;
		try {
			File resourceFile = getResourceFile(resource);
			// Returns null when the file is missing or cannot be read. The text is decoded as
			// UTF-8.
			if (resourceFile.exists()) {
				resourceString = FileUtils.readFileToString(resourceFile, Charset.forName("UTF8"));
            }
		} catch (Exception ex) {
			Log.e("", "read resource failed", ex);
        }
		return resourceString;
    }

	public <T extends APIModelBase<T>> List<T> readResourceAsModelList(Resource resource, Class<T> clz) {
		// Each array element is passed to clz's public constructor that takes a JSONObject. Any
		// failure, including a missing resource or malformed JSON, returns null rather than a
		// partial list.
		List<T> ret;
		try {
			String json = readResource(resource);
			ret = new ArrayList<>();
			JSONArray jsonArr = new JSONArray(json);
			for (int i = 0 ; i < jsonArr.length(); i++) {
				Constructor<T> ctor = clz.getConstructor(JSONObject.class);
				T model = ctor.newInstance(jsonArr.getJSONObject(i));
				ret.add(model);
			}
		} catch (Exception ex) {
			ret = null;
		}
		return ret;
    }

	public File getResourceFile(Resource resource) {
		// The file name is the Resource's value as text, so a value of 3 gives "resources/3".
		return new File(resourceFolder, "" + resource.value);
    }

	private File resolveResourceEntry(String name) throws IOException {
		// Canonical paths resolve ".." and links, so an entry named "../x" falls outside
		// resourceFolder and is rejected with an IOException. The trailing separator stops a
		// sibling folder such as "resources2" from matching the "resources" prefix.
		File target = new File(resourceFolder, name);
		String rootPath = (resourceFolder != null ? resourceFolder : new File("")).getCanonicalPath();
		if (!rootPath.endsWith(File.separator)) {
			rootPath = rootPath + File.separator;
		}
		if (!target.getCanonicalPath().startsWith(rootPath)) {
			throw new IOException("Entry outside resource folder: " + name);
		}
		return target;
	}

	public void syncResource(final SyncResourceCallback callback) throws Exception {
		// collect all resource descriptions
		List<Map> resourceInfos = new ArrayList<>();
		// Only resources already on disk get a signature in the request.
		for (Resource resource : Resource.values()) {
			File resFile = getResourceFile(resource);
			if (resFile.exists()) {
				String md5 = Md5Utils.md5(FileUtils.readFileToByteArray(resFile));
				ResourceInfo resourceInfo = new ResourceInfo();
				resourceInfo.setSig(md5);
				resourceInfo.setResource(resource);
				resourceInfos.add(resourceInfo.getJsonMap());
			}
		}
		Gson gson = new Gson();
		String jsonString = gson.toJson(resourceInfos);
		// send request, get back zip package.
		server.getFile("file/get_resource?resources=" + jsonString, new Server.GetCallback() {
			@Override
			public void getComplete(byte[] resourceZip) {
				if (resourceZip == null) {
					callback.onDone(false);
				} else if (resourceZip.length == 0) {
					callback.onDone(true);
				} else {
					InputStream zipInput = null;

					ZipInputStream zis = null;
					try {
						zipInput = new ByteArrayInputStream(resourceZip);
						zis = new ZipInputStream(zipInput);

						// Each entry is read fully into memory and written under resourceFolder by
						// its own name. An entry rejected by resolveResourceEntry ends the loop
						// and reports failure, and entries written before it stay on disk.
						ZipEntry ze = zis.getNextEntry();
						while (ze != null) {
							String filename = ze.getName();
							ByteArrayOutputStream baos = null;
							try {
								baos = new ByteArrayOutputStream();
								byte[] buffer = new byte[4096];
								int len = 0;
								while ((len = zis.read(buffer)) > 0) {
									baos.write(buffer, 0, len);
								}
								FileUtils.writeByteArrayToFile(resolveResourceEntry(filename), baos.toByteArray());
							} finally {
								if (baos != null) {
									baos.close();
								}
							}
							ze = zis.getNextEntry();
						}
						callback.onDone(true);
					} catch (Exception ex) {
						callback.onDone(false);
					} finally {
						try {
							if (zis != null) {
								zis.closeEntry();
								zis.close();
							}
							if (zipInput != null) {
								zipInput.close();
							}
						} catch (Exception ex) {
							// pass
						}
					}
				}
			}
		}, "application/zip");
    }
}
