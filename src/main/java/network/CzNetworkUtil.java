package network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import java.io.File;

/**
 *  * Common Network Utility or Operation
 */
public class CzNetworkUtil {

	 /**
     * Make dir in application data.
     * @param dirpath Dir path to be made.
     */
    public static void makeDirector(String dirpath){
    	// An empty dirpath throws StringIndexOutOfBoundsException. Only one trailing slash is
    	// removed.
    	String lastString = String.valueOf(dirpath.charAt(dirpath.length()-1));
    	if(lastString.equals("/")){
    		dirpath = dirpath.substring(0, dirpath.length()-1);
    	}
    
        File dir = new File(dirpath);
        if(!dir.exists()){
            dir.mkdirs();
        }
    }
    

	/**
	 *  delte exists file
	 * @param mContext
	 * @param isAbsolutePath 指明所有的参数路径,都是绝对路径
	 * @param thepath 删除的文件或者是文件夹, 如果该参数设定strpath是相对路径，则删除
     *                Device\mnt\sdcard\packagename(包名改变而改变)\strpath;如果该参数没使用,则strpath为绝对路径
	 * @return 删除成功传回真
	 */
	public static boolean deleteExistFileInDeviceRelativePath(Context mContext,String thepath,boolean isAbsolutePath) {
		
		String strpath=thepath;
		if(!isAbsolutePath){
			// 应用程序保存的地方: 外部存储/包名, 或者是 内部 files 目录
			String fileDirectory;
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				ApplicationInfo appInfo = mContext.getApplicationInfo();
				fileDirectory=Environment.getExternalStorageDirectory()+"/"+appInfo.packageName;
				makeDirector(fileDirectory);
			}else{
				fileDirectory=mContext.getFilesDir().getAbsolutePath();
			}
			// thepath is appended with no separator, so it must start with "/". For example,
			// "/a.zip" gives ".../packagename/a.zip".
			strpath=fileDirectory+thepath;
		}
	    // A path that does not exist returns false.
	    boolean issucc=false;
	    File mf = new File(strpath);
	    if(mf.exists()){    	    	
	        // listFiles is null for a plain file, so a file is deleted directly. A folder is
	        // emptied depth first before it deletes itself.
	        if(mf.listFiles()!=null){
	            for(File f : mf.listFiles()){
	                if(f.isDirectory()){
	                    deleteExistFileInDeviceRelativePath(mContext,f.getAbsolutePath(),true);
	                }else {
	                    f.delete();
	                }
	            }
	        }
	        issucc=mf.delete();
	    }
	    return issucc;
	}
}
