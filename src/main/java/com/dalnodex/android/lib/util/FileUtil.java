/*
 * File helpers that copy a stream to a file, extract a zip archive entry by entry beneath a target
 * directory, write and read whole text files, read files into byte arrays, and turn images behind
 * a content Uri into JPEG or PNG bytes. checkDirectory is the shared preparation step: unzip calls
 * it for the target directory and each entry, and unzipEntry calls it again on the output file
 * just before opening it. Every copy loop reads BUFFER_SIZE chunks until read returns a negative
 * count.
 */
package com.dalnodex.android.lib.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 
 * desc:파일 처리를 위한 유틸
 *
 */
public class FileUtil {
	/**
	 * Chunk size in bytes for the stream loops and in chars for read; makeTargetFile also uses it
	 * as its output buffer size.
	 */
	final static int BUFFER_SIZE = 30000;
	
    /**
     * 파일체크 및 디렉토리 체크용
     * @param _fileName
     */
	public static void checkDirectory(String _fileName){ 
		File aFile = new File(_fileName);
		
		// A path that is not an existing regular file (missing, or a directory) gets its parent
		// directories made, not the path itself; an existing regular file is deleted, so a
		// following FileOutputStream starts from nothing.
		if(!aFile.isFile()){
			aFile = aFile.getAbsoluteFile();
			File parentDir = new File(aFile.getParent());
			if(!parentDir.exists()){
				parentDir.mkdirs();
			}
		}else{
			aFile.delete();
		}
	}
	
	/**
	 * 입력된 스트림을 이용해 타겟파일을 만든다.
	 * @param in InputStream 대상
	 * @param _targetFileName 만들 파일 경로
	 * @return boolean 
	 */
	public boolean makeTargetFile(InputStream in, String _targetFileName) {
		// Copies at most BUFFER_SIZE bytes per read, so a 70000-byte stream may arrive as 30000,
		// 30000 and 10000 before -1. Returns false if opening, reading or writing fails; both
		// streams, including the caller's, are closed in finally either way. The target's parent
		// directory must already exist.
		boolean retVal = true;
		BufferedOutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(_targetFileName), BUFFER_SIZE);
			byte[] buffer = new byte[BUFFER_SIZE];
			int nWrote=0;
			while (true) {
				int nRead = in.read(buffer, 0, BUFFER_SIZE);
				if (nRead < 0) {
					break;
				}
				out.write(buffer, 0, nRead);
				nWrote += nRead;
			}
		} catch (Exception ex) {
		    CommonUtil.loge("makeTargetFile = "+_targetFileName);
			retVal = false;
			CommonUtil.loge(ex.getMessage());
			ex.fillInStackTrace();
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception ex1) {
				// The buffered data is written at this flush, so its failure is a failed write too.
				retVal = false;
				ex1.fillInStackTrace();
			}
		}
		return retVal;
	} 
		  
	 /**
     * 압축 푸는 부분
     * @param zipFile
     * @param targetDir
     * @param isLowerCase 파일 이름을 소문자로 바꿀지 여부
     * @throws Exception
     */
    public static boolean unzip(File zipFile, File targetDir, boolean isLowerCase) throws Exception {
        // Returns true only when every entry is handled; an exception inside the loop is printed
        // and yields false, while one thrown while closing in finally reaches the caller.
        boolean retVal = false;
        FileInputStream fis = null;
        ZipInputStream zis = null;

        try {

            System.out.println("zipFile=="+zipFile);
            fis = new FileInputStream(zipFile);
            zis = new ZipInputStream(fis);

            while (true) {
                ZipEntry zentry = zis.getNextEntry();

                if (zentry == null) {
                    break;
                }

                String fileNameToUnzip = zentry.getName();
                if (isLowerCase) {
                    fileNameToUnzip = fileNameToUnzip.toLowerCase();
                }

                // The entry's canonical path must start with the target's canonical path plus a
                // separator: an entry named ../x resolves outside and is skipped, and the
                // separator keeps a sibling such as out2 from passing as inside out.
                File targetFile = new File(targetDir, fileNameToUnzip);
                // 대상 디렉토리 밖을 가리키는 항목은 건너뛴다.
                if (!targetFile.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
                    continue;
                }

                checkDirectory(targetDir.getAbsolutePath());

                if (zentry.isDirectory()) {
                    // make Folder
                    checkDirectory(targetFile.getAbsolutePath());
                } else {
                    // Make File
                    checkDirectory(targetFile.getParent());

                    System.out.println("zis=="+zis);
                    // The stream is positioned at this entry's data; unzipEntry reads to the
                    // entry's end, and the next getNextEntry moves on.
                    unzipEntry(zis, targetFile);
                }
            }
            retVal = true;

        } catch (Exception ex) {
            ex.printStackTrace();
            retVal = false;
        } finally {
            if (zis != null) {
                zis.close();
            }

            if (fis != null) {
                fis.close();
            }
        }

        return retVal;
    }
    
    /**
     * Writes the current entry's bytes to targetFile and returns it; checkDirectory first deletes
     * an existing file there or makes its parents. Only fos is closed here, zis stays open for the
     * caller.
     */
    protected static File unzipEntry(ZipInputStream zis, File targetFile) throws Exception {
        FileOutputStream fos = null;

        try {
        	checkDirectory(targetFile.getAbsolutePath());
            fos = new FileOutputStream(targetFile);
            byte[] buffer = new byte[BUFFER_SIZE];

            while (true) {
                int len = zis.read(buffer);

                if (len == -1) {
                    break;
                }

                fos.write(buffer, 0, len);
            }
        } catch (Exception ex) {
        	// A failure inside one entry is printed and passed on, so unzip stops and returns false.
        	ex.printStackTrace();
        	throw ex;
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        return targetFile;
    }
    
    /**
     * 
     * desc:파일을 만드는 부분이다.
     * 
     * @param fname
     * @param content
     * @throws Exception
     **/
    public synchronized void write(File fname, String content) throws Exception {
        
    	// Replaces the file's contents, since FileWriter opens without append, in the platform
    	// default charset. Being synchronized, calls on one FileUtil instance run one at a time;
    	// IOExceptions are wrapped in a plain Exception.
    	BufferedWriter _bufferedWriter = null;
    	try{
			_bufferedWriter = new BufferedWriter(new FileWriter(fname));
			_bufferedWriter.write(content);
			_bufferedWriter.flush();
		} catch(IOException ioe){
			throw new Exception(ioe);
		} finally {
			if(_bufferedWriter != null){
				try {
					_bufferedWriter.close();
				} catch (IOException ioe) {
					throw new Exception(ioe);
				}
			}
		}

	}

	/**
	 * 
     * desc:파일을 읽어서 만들어진 오브젝트를 스트링으로 전환한다.
     * 
	 * @param fname
	 * @return
	 * @throws Exception
	 */
	public static String read(File fname) throws Exception {
		// Reads the whole file as text in the platform default charset, appending up to
		// BUFFER_SIZE chars per pass; an empty file yields "".
		BufferedReader _bufferedReader = null;
		StringBuffer result = new StringBuffer();

		try {
			_bufferedReader = new BufferedReader(new FileReader(fname));
			char[] buff = new char[BUFFER_SIZE];

			for (; ;) {
				int rsize = _bufferedReader.read(buff, 0, BUFFER_SIZE);
				if (-1 == rsize) break;
				result.append(buff, 0, rsize);
			}
		} catch (IOException ioe) {
			throw new Exception(ioe);
		} finally {
			if (_bufferedReader != null) {
				try {
					_bufferedReader.close();
				} catch (IOException ioe) {
					throw new Exception(ioe);
				}
			}
		}

		return result.toString();
	}

    /**
     * 파일 내용을 바이트 배열로 읽는다.
     * @param file
     * @return
     * @throws IOException
     */
    public static byte[] getBytesFromFile(File file) throws IOException {
         // The array is sized from file.length() cast to int, and the loop keeps reading until it
         // is full. If length reports 100 but the stream ends after 60 bytes, offset stays 60 and
         // an IOException is thrown; the stream is closed in finally either way.
         InputStream is = new FileInputStream(file);
         try {
         
             long length = file.length();
         
             byte[] bytes = new byte[(int)length];
         
             int offset = 0;
             int numRead = 0;
             while (offset < bytes.length
                      && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
                      offset += numRead;
             }

             if (offset < bytes.length) {
                      throw new IOException("Could not completely read file " + file.getName());
             }
             return bytes;
         } finally {
             is.close();
         }
    }
    
    
    /**
     * uri의 이미지를 회전 보정하여 JPEG 바이트 배열로 만든다.
  	 * @param activity
	 * @param uri
	 * @return
     */
    public static byte[] uriTobyteForBitmap(Activity activity , Uri uri ) throws Exception{
        // Builds a JPEG of the image at the path ImageUtil.getRealPathFromURI returns, turned by
        // the degree ImageUtil.getDegreeForUrl returns.
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
    	int degree = ImageUtil.getDegreeForUrl(activity, uri);
    	
    	String imgPath = ImageUtil.getRealPathFromURI(activity, uri);
        
    	BitmapFactory.Options bo = new BitmapFactory.Options();
    	BitmapFactory.decodeFile(imgPath, bo);
    	bo.inJustDecodeBounds = true;
    	bo.inSampleSize = bo.outWidth/480;
    	
		// Decoded without options, so the bitmap keeps its full size; decoding must succeed, since
		// a null result makes the getWidth calls below throw.
		Bitmap bitmapTmp = BitmapFactory.decodeFile(imgPath);
		DisplayMetrics display = activity.getResources().getDisplayMetrics();
		int hwd = Math.min(display.heightPixels, display.widthPixels); 
		int w = hwd/2;
		int orgSize = Math.min(bitmapTmp.getWidth(), bitmapTmp.getHeight()); 
		//더 작은 사이즈를 기준으로 비 율 를계산합니다. 
		double sw = w;
		if(orgSize > w) { 
			double scaleFactor; 
			if(orgSize== bitmapTmp.getWidth()) scaleFactor = sw/orgSize; 
			else if(orgSize== bitmapTmp.getHeight()) scaleFactor= sw / orgSize; 
				//가로기준 스케일링 팩터 
				//세로기준 스케일링 팩터 
		}
		
        Matrix m = new Matrix();
        // Rotates about the bitmap's centre; for 90 or 270 degrees createBitmap swaps width and
        // height, so 4000x3000 becomes 3000x4000.
        m.setRotate( degree , bitmapTmp.getWidth()/2 , bitmapTmp.getHeight()/2);

		Bitmap bmScaled = Bitmap.createBitmap(bitmapTmp, 0, 0, bitmapTmp.getWidth(), bitmapTmp.getHeight(), m, true);

		
		bmScaled.compress(Bitmap.CompressFormat.JPEG, 100, byteArray);
		byte[] bytes = byteArray.toByteArray();
		
		return bytes;
    }
    
    /**
     * Loads the full-size bitmap through the content resolver and encodes it as lossless PNG;
     * unlike uriTobyteForBitmap, no rotation is applied.
     */
    public static byte[] uriTobyteForBitmapToContents(Activity activity , Uri uri) throws Exception{
 
            Bitmap selPhoto = MediaStore.Images.Media.getBitmap(activity.getContentResolver()
                          , uri);
            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
            
            selPhoto.compress(Bitmap.CompressFormat.PNG, 100, byteArray);
            byte[] bytes = byteArray.toByteArray();
            
            return bytes;
    }
    
    /**
     * 기존에 파일이있으면 삭제한다.
     * @param filePath
     * @return
     */
    public static boolean fileDelete(String filePath) {
		// Returns false only when delete throws a SecurityException; a missing file returns true,
		// as does a delete call that returns false.
		File file = new File(filePath);
		boolean flag = true;
		if(file.exists()) {
			try {
				file.delete();
			} catch(SecurityException e) {
				flag = false;
			}
		}
		return flag;
	}
}
