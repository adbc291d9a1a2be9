/*
 * Builds and checks folders on external storage and copies files. An instance reads three folder
 * names from string resources and joins them under the external storage root as
 * root/base/district/name or root/base/kind/name, creating missing levels with ensureDirectory.
 * findImageFile looks up an image in such a district folder without creating anything. The static
 * helpers copy, size and remove files by File or by path and need no instance.
 */
package selnotia.util;

import android.content.Context;
import android.os.Environment;

import selnotia.movieshequ.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileManager{
	/**
	 * These three fields stay null when the constructor gets a null context, and the paths built
	 * from them then contain the text "null".
	 */
	protected String baseFolder;
	protected String districtFolder;
	protected String kindFolder = null;
	
	public static String LOG_TAG = "FileIO-tag";
	
	protected Context context = null;
	
	public FileManager(Context c){
		context = c;
		if(context != null){
			baseFolder = context.getResources().getString(R.string.selnotia_base);
			districtFolder = context.getResources().getString(R.string.selnotia_district);
			kindFolder = context.getResources().getString(R.string.ibg_kind);
		}else{
			LogUtil.log(LOG_TAG, "exception----- context is null!");
		}
	}
	
	/**
	 * Each call builds a new instance and reads the resources again; nothing is cached.
	 */
	public static FileManager getInstance(Context ctx){
		return new FileManager(ctx);
	}
	
	/** 拷贝文件，从src to dst 
	 * @throws IOException */
	public static void copyFile(File src, File dst) throws IOException {
		// Nested try blocks close the output stream and then the input stream even when opening,
		// reading or writing throws. Close errors are ignored, but read and write errors still
		// propagate to the caller.
		FileInputStream inStream = new FileInputStream(src);
		try{
			FileOutputStream outStream = new FileOutputStream(dst);
			try{
				// Copies in 4096-byte chunks until read returns -1, writing only the bytesRead
				// count from each read.
				byte[] buffer = new byte[4096];
				int bytesRead;
				while ((bytesRead = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, bytesRead);
				}
			}finally{
				if(outStream !=null) {
					try {
						outStream.close();
					} catch (IOException e) {
						// do nothing
					}
				}
			}
		}finally{
			if(inStream !=null) {
				try {
					inStream.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
	}
	
	public static void deleteFile(String fName){
		File f = new File(fName);
		// getFileSize gives 0 both for an empty file and for one it cannot open, so both cases
		// reach deleteOnExit, which removes the file only when the JVM exits.
		int fSize = getFileSize(f);
		if(fSize <= 0){
			f.deleteOnExit();
		}
	}
	
	
	/**
	 * Returns true when the path already exists or mkdirs creates it with all its parents, and
	 * false for null or failed creation. Only exists is checked, so an existing plain file also
	 * returns true.
	 */
	public static boolean ensureDirectory(String dir) {
		if(dir == null) {
			return false;
		}
		File f = new File(dir);
		if (!f.exists()) {
			if(f.mkdirs()){
				return true;
			}
		} else {
			return true;
		}
		return false;
	}
	
	public static boolean copyFileByPath(String oldPath,String newPath) {   
		try {   
			int bytesum = 0;   
			int byteread = 0;   
			File oldfile = new File(oldPath);   
			// A missing source returns false without touching the destination. Any exception while
			// opening, reading or writing is printed and returns false.
			if (oldfile.exists()) { //文件存在时   
				InputStream inStream = new FileInputStream(oldPath); //读入原文件   
				
				FileOutputStream fs = new FileOutputStream(newPath);   
				byte[] buffer = new byte[512];   
				while ( (byteread = inStream.read(buffer)) != -1) {   
				    bytesum += byteread; //字节数 文件大小   
				    fs.write(buffer, 0, byteread);   
				}   
				inStream.close();   
				fs.close();
				
				return true;
			}else{
				return false;	
			}
		}catch (Exception e) {   
			System.out.println("复制单个文件操作出错");   
			e.printStackTrace();   
			return false;
		}
	}
	
	/**
	 * Reports FileInputStream.available as an int; a null file or any exception gives 0.
	 */
	public static int getFileSize(File f){
		
		int result = 0;
		
		try{
			if(f != null){
				FileInputStream fis = new FileInputStream(f);
				result = fis.available();
				fis.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 获取街道目录
	 */
	public static String getDistrictPath(Context c, String district_name){
		// Static shortcut that builds an instance from the context and resolves, creating if
		// needed, the named district folder.
		FileManager fm = FileManager.getInstance(c);
		return fm.resolveDistrictPath(district_name);
	}
	
	/**
	 * Returns <root>/<baseFolder>/<kindFolder>/<kind_name> after making sure the kind folder and
	 * then the named subfolder exist, and null if either cannot be created. For example, kind_name
	 * "a" ends in /a.
	 */
	public String resolveKindPath(String kind_name){
		String result = null;
		File esdir = Environment.getExternalStorageDirectory();
		StringBuffer kindDirSBuf =
			new StringBuffer(esdir.getAbsolutePath());
		kindDirSBuf.append("/").append(baseFolder);
		kindDirSBuf.append("/").append(kindFolder);
		
		String kindDirStr = kindDirSBuf.toString();
		if(ensureDirectory(kindDirStr)){
			StringBuffer dirsb = new StringBuffer(kindDirStr);
			dirsb.append("/").append(kind_name);
			String dirStr = dirsb.toString();
			if(ensureDirectory(dirStr)){
				result = dirStr;
			}
		}
		
		return result;
	}
	
	/**
	 * 获取街道目录
	 */
	public String resolveDistrictPath(String district_name){
		// Uses the same two-step creation as resolveKindPath, but under the district folder; the
		// result stays null unless both levels exist afterwards.
		String result = null;
		File esdir = Environment.getExternalStorageDirectory();
		StringBuffer districtDirSBuf =
			new StringBuffer(esdir.getAbsolutePath());
		districtDirSBuf.append("/").append(baseFolder);
		districtDirSBuf.append("/").append(districtFolder);
		
		String districtDirPath = districtDirSBuf.toString();
		
		String dirStr;
		
		if(ensureDirectory(districtDirPath)){
			StringBuffer dirsb = new StringBuffer(districtDirPath);
			dirsb.append("/").append(district_name);
			dirStr = dirsb.toString();
			if(ensureDirectory(dirStr)){
				result = dirStr;
			}
		}
		
		return result;
		
	}
	
	/**
	 * Only builds the district folder path; unlike resolveDistrictPath it neither checks nor
	 * creates it.
	 */
	public String getDistrictDir(){
		File esdir = Environment.getExternalStorageDirectory();
		if(esdir != null){
			StringBuffer districtDirSBuf =
				new StringBuffer(esdir.getAbsolutePath());
			districtDirSBuf.append("/").append(baseFolder);
			districtDirSBuf.append("/").append(districtFolder);
			
			return districtDirSBuf.toString(); 
		}else{
			return null;
		}
	}
	
	/**
	 * Looks for <district dir>/<distirct>/<fName>.<ext>, with ext defaulting to jpg when null. It
	 * returns null if the district dir, the subfolder or the file is missing. For example, fName
	 * "p1" with ext null looks for p1.jpg.
	 */
	public 	File findImageFile(String distirct, String fName, String ext){
		File tempFile = null;
		
		String districtDirPath = getDistrictDir();
		File districtDir = new File(districtDirPath);
		
		if(districtDir.exists()){
			StringBuffer districtFNameSBuf = 
				new StringBuffer(districtDirPath);
			districtFNameSBuf.append("/").append(distirct);
			String districtFNameStr = districtFNameSBuf.toString();
			File districtFileNameDir = new File(districtFNameStr);
			
			if(districtFileNameDir.exists()){
				StringBuffer imgft =
					 new StringBuffer(districtFNameStr);
				imgft.append("/").append(fName).append(".");
				String ext_fix = ext;
				if(ext_fix == null) ext_fix = "jpg";
				imgft.append(ext_fix);
				
				String imgPtnFileName = imgft.toString();
				LogUtil.log(LOG_TAG, "img-fileName:"+imgPtnFileName);
				File imgFile = new File(imgPtnFileName);
				if(imgFile.exists()){
					tempFile = imgFile;
				}
			}
		}
		
		return tempFile;
	}
	
	
}
