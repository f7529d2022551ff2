/*
 * Fetches images by URL for Android views, caching downloads as files on external storage when
 * TerminalInfo reports it usable and otherwise reading straight from the network. parseDomain
 * splits a URL into a host part and a path. The path becomes the cache file name under an .images
 * folder, and isInsideFolder confirms the resolved name stays inside that folder. Other helpers
 * read EXIF orientation, rotate or scale bitmaps, draw a Drawable into a Bitmap, write JPEG files
 * and delete cached .styletag files. Many methods catch exceptions and return null, 0 or a default
 * instead of throwing.
 */
package com.dalnodex.android.lib.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalnodex.android.lib.common.CommonConstants;
import com.dalnodex.android.lib.form.TerminalInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Map;

/** 
  * 이미지 다운로드 공통 
  */
public class ImageUtil {
     
	 /**
	  * Returns a Drawable for the image at _urlPath, downloading it into the cache folder first if
	  * needed, and returns null on any failure because every exception is caught. Its cache folder
	  * is built from a literal subfolder, while getImageUri uses
	  * CommonConstants.SDCARD_SUB_FOLDER, so the two share cached files only if those values
	  * match.
	  */
	 public static Drawable getImageDrawable(String packageName, String _urlPath) {
		 
			Drawable retVal = null;
			
			try {
				
				// 파일 다운로드를 위한 인스턴스
				FileUtil fileUtil = new FileUtil();
				
				Map paramObj = ImageUtil.parseDomain(_urlPath);
				
				String domain = (String) paramObj.get("domain");
				String subUrl = (String) paramObj.get("subUrl");
				
				String imageFolder = new TerminalInfo().getSDCardPath() + "/aaaaaa" + File.separator + ".images";
				String fileName =  imageFolder + File.separator + subUrl;
				
				System.out.println("Image File Name : " + fileName);
				
				TerminalInfo ti = new TerminalInfo();
				
				InputStream in = null;
				
				ti.setSDCardUsable();
				
				if (ti.isSDCardUsable()) {
					
					// Rejects a subUrl such as "../x" that resolves outside imageFolder; the
					// IOException is caught below and the method returns null.
					if (!isInsideFolder(imageFolder, fileName)) {
						throw new IOException("Invalid image path: " + subUrl);
					}
					
					File file = new File(fileName);
					
					// A missing or zero-length file counts as not cached and is downloaded again,
					// so an empty file left by an earlier failed write is retried.
					if (!file.exists() || file.length() <= 0) {
						
						// The remote URL is rebuilt by joining domain and subUrl with
						// File.separator, which is '/' on Android.
						URL myFileUrl = new URL(domain + File.separator + subUrl); 
						
						HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection(); 
						
						conn.setDoInput(true); 
						conn.connect(); 
						
						InputStream is = conn.getInputStream();
						
						FileUtil.checkDirectory(fileName);
						
						fileUtil.makeTargetFile(is, fileName);
						
						try {
							is.close();
						} catch (Exception e) {
							;
						}
						
						
					}
					
					// create an input stream using file input stream
					in = new FileInputStream(file);

				} else {
					
					// Without usable storage nothing is cached or path-checked, and the image is
					// decoded straight from the HTTP stream.
					URL myFileUrl = new URL(domain + File.separator + subUrl); 
					
					HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection(); 
					conn.setDoInput(true); 
					conn.connect();  
					
					@SuppressWarnings("unused")
					int length = conn.getContentLength();
					in = conn.getInputStream();
					
				}
			
				retVal = Drawable.createFromStream(in, null);
				
				in.close();
				
			} catch (Exception e) {
				
			}
			
			return retVal;	
	}

	 /**
	  * Returns a file Uri for the cached copy, or the remote URL parsed as a Uri. The file branch
	  * runs when isSDCardUsable() returns true. Returns null on any exception.
	  */
	 public static Uri getImageUri(String packageName, String _urlPath) {
		 
		 	Uri retVal = null;
			
			try {
				
				// 파일 다운로드를 위한 인스턴스
				FileUtil fileUtil = new FileUtil();
				
				Map paramObj = ImageUtil.parseDomain(_urlPath);
				
				String domain = (String) paramObj.get("domain");
				String subUrl = (String) paramObj.get("subUrl");
				
				// Cache folder here is <SD card path><SDCARD_SUB_FOLDER>/.images.
				String imageFolder = new TerminalInfo().getSDCardPath() + CommonConstants.SDCARD_SUB_FOLDER + File.separator + ".images";
				String fileName =  imageFolder + File.separator + subUrl;
				
				// Here the containment check runs before the storage test, so an escaping subUrl
				// yields null even when storage is unusable.
				if (!isInsideFolder(imageFolder, fileName)) {
					throw new IOException("Invalid image path: " + subUrl);
				}
				
				
				TerminalInfo ti = new TerminalInfo();
				
				ti.setSDCardUsable();
				
				if (ti.isSDCardUsable()) {
					
					File file = new File(fileName);
					
					// Downloads only when the cached file is missing or empty; both branches
					// return a file Uri for the same path.
					if (!file.exists() || file.length() <= 0) {
						
						URL myFileUrl = new URL(domain + File.separator + subUrl); 
						
						HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection(); 
						
						conn.setDoInput(true); 
						conn.connect(); 
						
						InputStream is = conn.getInputStream();
						
						FileUtil.checkDirectory(fileName);
						
						fileUtil.makeTargetFile(is, fileName);
						
						try {
							is.close();
						} catch (Exception e) {
							;
						}
						
						retVal = Uri.fromFile(new File(fileName));
						
					} else {
						retVal = Uri.fromFile(new File(fileName));
					}

				} else {
					// The remote URL is returned as a Uri, so callers get either a file Uri or a
					// network Uri depending on storage.
					retVal = Uri.parse(domain + File.separator + subUrl);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return retVal;	
	}

	 /**
	  * Maps the EXIF orientation of the image behind a content Uri to 90, 180 or 270 degrees,
	  * otherwise 0. The Uri is first resolved to a file path through the media store because
	  * ExifInterface is built from a path here. A missing tag, an unresolvable Uri or any
	  * exception gives 0.
	  */
	 public static int getDegreeForUrl(Activity activity, Uri uri) {
		 
		 	int retVal = 0;
			
			try {
				
				String imgPath = getRealPathFromURI(activity, uri);
				
				ExifInterface exif = new ExifInterface(imgPath);
				
				// -1 as default lets a missing tag be told apart from ORIENTATION_NORMAL, though
				// both end up as 0.
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
				
				if (orientation != -1) {
					
					switch (orientation)
					
					{   
					   case ExifInterface.ORIENTATION_ROTATE_90:
						    retVal = 90;
					   break;
					   
					   case ExifInterface.ORIENTATION_ROTATE_180:
							retVal = 180;
						break;
					   
					   case ExifInterface.ORIENTATION_ROTATE_270:
							retVal = 270;
					   break;
					   
					   // etc.
					   default:
						   retVal = 0;
					}
					
				}
			} catch (Exception e) {
				
			}
			
			return retVal;	
	}
	 
	 /**
	  * Same mapping as getDegreeForUrl but from a file path; a missing tag defaults to
	  * ORIENTATION_NORMAL and gives 0. Only IOException is caught, so other exceptions reach the
	  * caller.
	  */
	 public static int getDegreeForPath(String path) {
		 
		 	int retVal = 0;
			
			try {
				
				ExifInterface exif = new ExifInterface(path);
				
				int attrib = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
				
				switch (attrib)
				
				{   
				   case ExifInterface.ORIENTATION_ROTATE_90:
					    retVal = 90;
				   break;
				   
				   case ExifInterface.ORIENTATION_ROTATE_180:
						retVal = 180;
					break;
				   
				   case ExifInterface.ORIENTATION_ROTATE_270:
						retVal = 270;
				   break;
				   
				   // etc.
				   default:
					   retVal = 0;
				}
					
				
			} catch (IOException e) {
				
			}
			
			return retVal;	
	}
	 
	 /**
	  * Reads the MediaStore DATA column from the first row for the Uri. managedQuery ties the
	  * cursor to the activity's lifecycle, so it is not closed here. An empty result makes
	  * getString throw, and a Uri without a DATA column throws from getColumnIndexOrThrow.
	  */
	 public static String getRealPathFromURI(Activity activity, Uri contentUri) {
		 
	        String[] proj = { MediaStore.Images.Media.DATA };
	        
	        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
	        
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        
	        cursor.moveToFirst();
	        
	        return cursor.getString(column_index);
	}
	
	/**
	 * Resolves both paths with getCanonicalPath, which removes ".." segments and follows symlinks,
	 * then requires the target to start with the base plus a trailing separator. The separator
	 * keeps a sibling like /x/.images2/a from matching base /x/.images, and the base folder itself
	 * fails the check.
	 */
	private static boolean isInsideFolder(String folder, String fileName) throws IOException {
		String base = new File(folder).getCanonicalPath();
		String target = new File(fileName).getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	
	protected static Map<String, Object> parseDomain(String url) {
		
		Map<String, Object> retVal = new Hashtable<String, Object>();
		
		String[] splitStr = url.split("/");
		
		String domain = "";
		String subUrl = "";
		
		for (int i = 0; i < splitStr.length; i++) {
			
			if (i<3) {
			
				domain += splitStr[i] + "/";
				
			} else {
				
				subUrl += splitStr[i] + "/";
				
			}
			
		}
		
		// Drops the '/' appended after the last piece.
		domain = domain.substring(0, domain.length()-1);
		
		subUrl = subUrl.substring(0, subUrl.length() - 1);
		
		retVal.put("domain", domain);
		retVal.put("subUrl", subUrl);
		
		return retVal;
		
	}
	
	/**
	 * Renders the Drawable at its intrinsic size into a new ARGB_8888 bitmap. setBounds is
	 * required because a Drawable draws only inside its bounds, and it leaves the source's bounds
	 * changed after the call. Drawables without an intrinsic size report -1, for which
	 * createBitmap throws.
	 */
	public static Bitmap getBitmapFromDrawable(Drawable source) {
		
		int width = source.getIntrinsicWidth();
		int height = source.getIntrinsicHeight();
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		source.setBounds(0, 0, width, height);
		source.draw(canvas);
		
		return bitmap;
	}
	
	/**
	 * Downloads and decodes directly with no caching, returning defaultImg when decoding gives
	 * null or anything throws. A null or empty path also ends with defaultImg, either through the
	 * exception handler or by skipping the block.
	 */
	public static Drawable getImageDrawable(String _urlPath, Drawable defaultImg) {
		
		Bitmap ImgBitmap = null;
		
		try {
			
			if (_urlPath != "" || _urlPath.length() > 0) { 
				
////////////////////////////////////////////////////////////////////////////////////////////////			
// 이미지 URL을 이용해 Stream 만들기				
				
				URL imageURL = new URL(_urlPath);
				URLConnection conn = imageURL.openConnection();
				
				conn.connect();  
				
				InputStream is = conn.getInputStream(); // 캐쉬되지 않는 InputStream
				BufferedInputStream bis = new BufferedInputStream(is);
				
////////////////////////////////////////////////////////////////////////////////////////////////					
						
				ImgBitmap = BitmapFactory.decodeStream(bis);// 스트림에서 비트맵 디코딩
				
				bis.close();
				is.close();
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
		return ImgBitmap != null ? new BitmapDrawable(ImgBitmap) : defaultImg;
	}
	
	public static Bitmap getLocalImageBitmap(String _urlPath) {
		 
		Bitmap retBitmap = null;
		
		try {
			
				String[] splitStr = _urlPath.split("/");
				
				String subUrl = splitStr[splitStr.length - 3] + "_" + splitStr[splitStr.length - 1];
				String fileName =  new TerminalInfo().getSDCardPath() + CommonConstants.SDCARD_SUB_FOLDER + File.separator + subUrl + ".styletag";
				
				TerminalInfo ti = new TerminalInfo();
				
				ti.setSDCardUsable();
				
				if (!ti.isSDCardUsable()) {
					
					retBitmap = loadUrlImage(_urlPath);

				} else {

					File imageFile = new File(fileName);
					
					if (!imageFile.exists() || imageFile.length() <= 0) {
						
						// 파일 없으면 다운로드 받기
						
						FileUtil.checkDirectory(fileName);
						FileUtil fileUtil = new FileUtil();
						
						URL imgFileUrl = new URL(_urlPath);
						URLConnection conn = imgFileUrl.openConnection();
						
						conn.connect(); 
							
						InputStream is = null;
						
						// If getInputStream throws, is stays null, nothing is written and
						// retBitmap stays null.
						try {
							is = conn.getInputStream();
							
						} catch (IOException e) {
		        			
		        		}
						
						if (is!=null) {
						
							boolean isSuccess = fileUtil.makeTargetFile(is, fileName);

							// A failed write leaves retBitmap null; on success the image is
							// decoded from the written file, not the network stream.
							if (isSuccess){
								InputStream in = new FileInputStream(imageFile);
								
								retBitmap = BitmapFactory.decodeStream(in);
								
								in.close();
							} else {
								retBitmap = null;
							}
						}
						
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
					
						// create an input stream using file input stream
						// 이미 파일 있으면 파일에서 읽기 
						
						InputStream in = new FileInputStream(imageFile);
						
						try {
							retBitmap = BitmapFactory.decodeStream(in);
						} catch (Exception e) {
							e.getStackTrace();
						}
						
						in.close();		
						
					}
					
				}
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		return retBitmap;	
	}
	


	/**
	 * Caches the image under the same .styletag name as getLocalImageBitmap and returns the File
	 * without decoding it. Returns null when storage is unusable or makeTargetFile reports
	 * failure. Failures after the File object is created still return it, so callers should check
	 * exists() and length().
	 */
	public static File getImageSaveBitmap(String _urlPath) {
		 
		File imageFile = null;
		
		try {
			
				String[] splitStr = _urlPath.split("/");
				
				String subUrl = splitStr[splitStr.length - 3] + "_" + splitStr[splitStr.length - 1];
				String fileName =  new TerminalInfo().getSDCardPath() + CommonConstants.SDCARD_SUB_FOLDER + File.separator + subUrl + ".styletag";
				
				TerminalInfo ti = new TerminalInfo();
				
				ti.setSDCardUsable();
				
				if (!ti.isSDCardUsable()) {
	            	
	            	
					
	            }
	            else { 

	            	imageFile = new File(fileName);
	                
	                // 이미지 존재여부 판단하여 없으면 다운로드 후 파일 넘기기
	                if (!imageFile.exists() || imageFile.length() <= 0) {
	                    
	                	// 파일 없으면 다운로드 받기
						
						FileUtil.checkDirectory(fileName);
						FileUtil fileUtil = new FileUtil();
						
						URL imgFileUrl = new URL(_urlPath);
						URLConnection conn = imgFileUrl.openConnection();
						
						conn.connect(); 
							
						InputStream is = null;
						
						try {
							is = conn.getInputStream();
							
						} catch (IOException e) {
		        			
		        		}
						
						if (is!=null) {
						
							boolean isSuccess = fileUtil.makeTargetFile(is, fileName);

							if (!isSuccess){
								imageFile = null;
							} 
						}
						
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}

	                    
	                }
	            } 
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		return imageFile;	
	}

	
	/**
	 * Decodes the image straight from the URL with no caching, reading through FlushedInputStream;
	 * any exception is caught and gives null.
	 */
	public static Bitmap loadUrlImage(String url) {
	    Bitmap bitmap = null;
	    try {
	           URL imageURL = new URL(url);
	           URLConnection conn = imageURL.openConnection(); 
	           conn.connect(); 
	            
	           InputStream is = null;
	            
	           try {
	           is = conn.getInputStream(); 
	           
	           } catch (IOException e) {
	        		
	           }
	           
	           BufferedInputStream bis = new BufferedInputStream(is);
	           
	           bitmap = BitmapFactory.decodeStream(new FlushedInputStream(bis));
	           
	           bis.close();
	           is.close();
	            
	       } catch (Exception e) {
	           e.printStackTrace();
	       }
	    return bitmap;
	}

    /**
     * Wraps a stream so skip(n) keeps going until n bytes are skipped or the stream ends. When the
     * wrapped stream's skip returns 0, one byte is read and counted instead, and a negative read
     * result ends the loop.
     */
    static class FlushedInputStream extends FilterInputStream {
    	
            public FlushedInputStream(InputStream inputStream) {
                    super(inputStream);
            }
            @Override
            public long skip(long n) throws IOException {
                    long totalBytesSkipped = 0L;
                    while (totalBytesSkipped < n) {
                            long bytesSkipped = in.skip(n - totalBytesSkipped);
                            // Example: skip(10) over a stream that skips 4, then 0, then 5 totals
                            // 4 + 1 read byte + 5 = 10.
                            if (bytesSkipped == 0L) {
                                      int b = read();
                                      if (b < 0) {
                                              break;  // we reached EOF
                                      } else {
                                              bytesSkipped = 1;
                                              
                                      }
                            }
                            totalBytesSkipped += bytesSkipped;
                    }
                    return totalBytesSkipped;
            }
    	
    }
    
	
	/**
	 * Deletes the .styletag files written by getLocalImageBitmap and getImageSaveBitmap directly
	 * in the SDCARD_SUB_FOLDER folder. Subfolders such as the .images cache used by getImageUri
	 * are left alone, and delete() results are ignored.
	 */
	public static void deleteImageFile() {
		 
				String fileName =  new TerminalInfo().getSDCardPath() + CommonConstants.SDCARD_SUB_FOLDER;
				
				File dir = new File(fileName);
				if (dir.exists() && dir.isDirectory()) {
					
					File[] childs = dir.listFiles();
					
					for (File f : childs) {
						
						if (f.exists() && f.isFile() && f.getName().endsWith(".styletag")) {
							f.delete();
						}
					}			
				}
	}
	
	/**
	 * Scales to width x height, then rotates by rotate degrees, in one filtered createBitmap pass.
	 * Example: a 200x100 bitmap with width 100, height 50 and rotate 90 is scaled by 0.5 both ways
	 * and comes back 50x100, since a 90 or 270 turn swaps the sides.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmapOrg, int width, int height, int rotate) {
		int bitmapOrgWidth = bitmapOrg.getWidth();
		int bitmapOrgHeight = bitmapOrg.getHeight();
		
		// 이미지를 상황에 맛게 조절하기 원하는 사이즈 입력
		int newWidth = width;
		int newHeight = height;
		
		//이미지 resize 와 회전을 위한 Matrix객체 생성
		float scaleWidth = ((float)newWidth)/bitmapOrgWidth; //가로 비율
		float scaleHeight = ((float)newHeight)/bitmapOrgHeight; //세로 비율
		
		Matrix matrix = new Matrix();
		//이미지 resize
		matrix.postScale(scaleWidth, scaleHeight);
		//이미지 회전
		matrix.postRotate(rotate);
		
		// 새로운 비트맵 객체 생성
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0,
		bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true);
		
		return resizedBitmap;
	}
	
	/**
	 * Writes a JPEG at quality 100 only when override is true or no non-empty file exists.
	 * Otherwise it leaves the file as is and returns true. False means the file could not be
	 * opened or compress threw NullPointerException, as with a null bitmap.
	 */
	public static boolean saveBitmapToJPG(Bitmap bitmap, String filepath, boolean override) {
		
		boolean returner = true;
		
		FileUtil.checkDirectory(filepath);
		
		File jpgfile = new File(filepath);
		
		if (override || !jpgfile.exists() || jpgfile.length() <= 0) {
		
			FileOutputStream filestream = null;
			
			try {
				filestream = new FileOutputStream(jpgfile);
			} catch (FileNotFoundException e1) {
				returner = false;
				e1.printStackTrace();
			}
			
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, filestream);
			} catch (NullPointerException e) {
				returner = false;
				e.printStackTrace();
			}
			
			if (filestream != null) {
				try {
					filestream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		
		}
			
		return returner;
	}
	
	
	/**
	 * Decodes an image over HttpURLConnection and disconnects in finally. A malformed URL leaves
	 * url null, so openConnection throws NullPointerException, which the outer handler catches,
	 * and null is returned.
	 */
	public static Bitmap getBitmapToUrl(String imageUrl){
		Bitmap imgBitmap = null;
		URL url = null;

		try {
			url = new URL(imageUrl);

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}

		HttpURLConnection uc = null;

		try {
			try {
				uc = (HttpURLConnection) url.openConnection();

			} catch (IOException e1) {

			}

			// Timeouts are set before getInputStream, which opens the connection implicitly, so
			// they apply to both connect and read.
			uc.setConnectTimeout(CommonConstants.SOCKET_TIME_OUT);

			uc.setReadTimeout(CommonConstants.SOCKET_TIME_OUT);

			InputStream mem = new BufferedInputStream(uc.getInputStream());

			imgBitmap = BitmapFactory.decodeStream(mem);

			mem.close();

		} catch (IOException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (uc != null) {
				uc.disconnect();
			}
		}

		return imgBitmap;
	}
	
	/**
	 * Returns img rotated about its center by the EXIF degree read from path, or img itself when
	 * that degree is 0. createBitmap re-fits the result, so 90 and 270 swap width and height. The
	 * intermediate rotateBitmap is recycled, and the img passed in is not recycled.
	 */
	public static Bitmap getRotateBitmap(String path, Bitmap img){
		
		int rotateDegree = ImageUtil.getDegreeForPath(path);
		
		if(rotateDegree > 0 ){
			
			Matrix matrix = new Matrix();
			
			matrix.setRotate(rotateDegree, img.getWidth()/2.0F, img.getHeight()/2.0F);
			
			Bitmap rotateBitmap = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
			
			img = Bitmap.createBitmap(rotateBitmap);
			
			if( img != null ){
				rotateBitmap.recycle();
			}

		}
		
		return img;
	}
	
	/**
	 * Decodes a local file through a BufferedInputStream whose buffer is the file length plus 10
	 * bytes, so one buffer holds the whole file. Example: a 2,000-byte file gets a 2,010-byte
	 * buffer. A missing or empty file has length 0, gives cblBytes 10 and returns null without
	 * opening anything.
	 */
	public static Bitmap getLargeBitmap(String path){
		
		File file = new File(path);
		long cblBytes = file.length() + 10L;

		Bitmap bitmap = null;
		if (cblBytes > 10L)
		{
			FileInputStream input_stream = null;
			try {
				input_stream = new FileInputStream(file);
			}catch(FileNotFoundException e) {
				e.printStackTrace();
			}
			
			BufferedInputStream buf = null;
			try {
				buf = new BufferedInputStream(input_stream, (int)cblBytes);
			}catch(IllegalArgumentException e) {
				
			}
			
			bitmap = BitmapFactory.decodeStream(buf);
			
			try {
				buf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			try {
				input_stream.close();
			}catch(IOException e) {
				e.printStackTrace();
			}
		}
		
		return bitmap;
	}
	
}
