package com.ralrevio.connector.firmware;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Convert;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareVersion {

	private static final String TAG = "FirmwareVersion";

	private static Logger logger = new Logger(TAG);

	private static final String FIRMWARE_SERVER = "https://update.vendor.example/";

	private final String mName; // eg RFLKT

	private final String mDirectory; // eg FW

	private final String mVendor;

	private final String mVersionName;

    private final int mVersionCode; // -1 if not available

	private final String mComment;

	private final boolean mIsCurrentVersion;

    private final boolean mIsBetaVersion;

	/** Base url of the firmware files, without the file extension */
	private final String mDownloadUrl;

    private final String mPassword;
	
	private FirmwareVersion(String name, String directory, String vendor, String versionName, int versionCode, String comment, boolean isCurrentVersion, boolean isBetaVersion,
			String password) {
		mName = name.trim();
		mDirectory = directory.trim();
		mVendor = vendor.trim();
		mVersionName = fixVersionString(versionName);
        mVersionCode = versionCode;
		mComment = comment.trim();
		mIsCurrentVersion = isCurrentVersion;
		mIsBetaVersion = isBetaVersion;
		mPassword =  password;
		mDownloadUrl = FIRMWARE_SERVER + mDirectory + "/" + (mPassword != null ? "/private/" : "") + mName + "_" + mVendor + "." + mVersionName;
	}

	public String getComment() {
		return mComment;
	}

	/**
	 * @return eg FW
	 */
	public String getDirectory() {
		return mDirectory;
	}

	/**
	 * @return the local file for this version and fileType in the app's data directory.
	 */
	public File getDownloadFile(Context context, FirmwareFileType fileType) {
		StringBuilder path = new StringBuilder();

			String dir = context.getApplicationInfo().dataDir;
			path.append(dir);
			path.append("/");
			path.append(mDirectory);
			path.append("/");

		path.append(mName);
		path.append("_");
		path.append(mVendor);
		path.append(".");
		path.append(mVersionName);
		
		
		switch(fileType)
		{
		case WFFIRMWARE:
			path.append(".WFFirmware");
			break;
		case BIN:
			path.append(".bin");
			break;
		default:
			throw new AssertionError("Unexpected enum constant " + fileType);
		}

		return new File(path.toString());
	}

	/**
	 * @param type the type of file to use on the url
	 * @return the download url of the file of the given type
	 */
	public String getDownloadUrl(FirmwareFileType type) {
		switch(type)
		{
		case WFFIRMWARE:
			return mDownloadUrl+".WFFirmware";
		case BIN:
			return mDownloadUrl+".bin";
		default:
			throw new AssertionError("Unexpected enum constant " + type);
		}
	}	    
	public String getName() {
		return mName;
	}

	public String getVendor() {
		return mVendor;
	}

	/**
	 * Return the version NAME.
	 * 
	 * <p>
	 * NAME versions use the format: major, minor and patch level => 1.1.2
	 * 
	 * @return The NAME of the firmware version.
	 */
	public String getVersion() {
		return mVersionName;
	}

    /**
     * @return The version CODE OR -1 if not available.
     */
    public int getVersionCode() {
        return mVersionCode;
    }

    /**
     * @param versionNameOrCode the version name or code to compare
     * @return true if versionNameOrCode equals this version's NAME OR CODE.
     */
    public boolean matches(String versionNameOrCode) {
        if (mVersionName.equals(versionNameOrCode)) return true;

        if (mVersionCode == -1) return false;

        int versionCode = Convert.toInt(versionNameOrCode, -1);
        if (versionCode == -1) return false;

        return (versionCode == mVersionCode);
    }

	/**
	 * If the versionString has four dot separated parts, the first part is dropped
	 * and the remaining three are returned.
	 * 
	 * @param str
	 *            The versionString to fix
	 * @return The adjusted versionString
	 */
	private static String fixVersionString(String str) {
		String[] parts = str.split("\\.");
		if (parts.length == 4) {
			return parts[1] + "." + parts[2] + "." + parts[3];
		}
		return str;
	}

	/**
	 * @return true if this is a BETA version.
	 */
	public boolean isBetaVersion() {
		return mIsBetaVersion;
	}

	public String getPassword() {
		return mPassword;
	}	
	
	/**
	 * @return true if this is the current recommended firmware version.
	 */
	public boolean isCurrentVersion() {
		return mIsCurrentVersion;
	}

	@Override
	public String toString() {
		return "FirmwareVersion [mName=" + mName + ", mDirectory=" + mDirectory + ", mVendor=" + mVendor + ", mVersionName="
				+ mVersionName + ", mComment=" + mComment + ", mIsCurrentVersion=" + mIsCurrentVersion + ", mIsBetaVersion="
				+ mIsBetaVersion + "]";
	}


    /**
     * @param jsonArrayStr a valid JSONArray of JSONObject
     * @return List<FirmwareVersion> parsed from jsonArrayStr, OR null if the array can't be parsed.
     */
    public static List<FirmwareVersion> fromJson(String jsonArrayStr) {
        // Tidy up the invalid trailing commas
        jsonArrayStr = jsonArrayStr.replaceAll(",\\s*?\\}", "\\}");
        jsonArrayStr = jsonArrayStr.replaceAll(",\\s*?\\]", "\\]");		
        
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayStr);

            List<FirmwareVersion> versions = new ArrayList<FirmwareVersion>();

            final int JSONArrayLength = jsonArray.length();
            for (int i = 0; i < JSONArrayLength; i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String name = jsonObject.getString("firmware_name");
                    String directory = jsonObject.getString("firmware_directory");
                    String vendor = jsonObject.getString("firmware_vendor");
                    String version  = jsonObject.getString("firmware_version");
                    String comment = jsonObject.getString("firmware_comment");
                    int versionCode = jsonObject.optInt("firmware_version_simple", -1);

                    boolean isCurrentVersion;
                    if (jsonObject.has("firmware_current_version")) {
                        isCurrentVersion = jsonObject.getBoolean("firmware_current_version");
                    } else {
                    	isCurrentVersion = false;
                    }

                    boolean isBetaVersion;
                    if (jsonObject.has("firmware_beta_version")) {
                        isBetaVersion = jsonObject.getBoolean("firmware_beta_version");
                    } else {
                    	isBetaVersion = false;
                    }
                    
                    String password = null;
                    if (jsonObject.has("firmware_password")) {
                        password = jsonObject.getString("firmware_password");
                    }
                    

                    FirmwareVersion jsonObjectVersion = new FirmwareVersion(name, directory, vendor, version, versionCode, comment, isCurrentVersion, isBetaVersion, password);

                    String relativePath = jsonObjectVersion.mDirectory + "/" + jsonObjectVersion.mName + "_" + jsonObjectVersion.mVendor + "." + jsonObjectVersion.mVersionName;
                    if (leavesBaseFolder(relativePath)) {
                        throw new JSONException("invalid firmware path " + relativePath);
                    }

                    versions.add(jsonObjectVersion);
                } catch (JSONException e) {
                    logger.e("fromJson failed to parse JSON element", e.getMessage());
                    e.printStackTrace();
                }
            }

            Collections.sort(versions, new Comparator<FirmwareVersion>() {

                @Override
                public int compare(FirmwareVersion lv, FirmwareVersion rv) {
                    return compareVersions(lv.getVersion(), rv.getVersion());
                }});   

            return versions;
        } catch (JSONException e) {
            logger.e("fromJson failed to parse JSON array", e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
    
    private static boolean leavesBaseFolder(String relativePath) {
        for (String segment : relativePath.split("/")) {
            if (segment.equals("..")) return true;
        }
        return false;
    }

    private static int compareVersions(String l, String r) {
        String[] lp = l.split("\\.");
        String[] rp = r.split("\\.");
        for (int i = 0; i < Math.min(lp.length, rp.length); i++) {
            int a = Convert.toInt(lp[i], -1);
            int b = Convert.toInt(rp[i], -1);
            int c = (a != -1 && b != -1) ? (a < b ? -1 : (a == b ? 0 : 1)) : lp[i].compareTo(rp[i]);
            if (c != 0) return c;
        }
        return lp.length < rp.length ? -1 : (lp.length == rp.length ? 0 : 1);
    }

    public enum FirmwareFileType
    {
    	BIN,WFFIRMWARE
    }
}
