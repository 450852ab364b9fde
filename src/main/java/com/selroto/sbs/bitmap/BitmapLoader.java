/*
 * Downloads an image from a URL on a background thread, decodes it at a reduced sample size so the
 * bitmap stays near a pixel budget, and shows it in an ImageView on the UI thread. doInBackground
 * expects params[0] as the URL string and params[1] as the ImageView, and uses reqWidth times
 * reqHeight as the budget, so the setters only matter before the task runs. fetchBitmap reads the
 * whole response into memory once, decodes only the bounds, picks a sample size, then decodes the
 * same bytes again.
 */
package com.selroto.sbs.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapLoader
  extends AsyncTask<Object, Object, Bitmap>
{
  private ImageView targetView = null;
  private int reqWidth = 360;
  private int reqHeight = 600;
  
  /**
   * 根据最小边长和最大像素数计算图片的初始缩放比例
   */
  private int computeRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
  {
    // fetchBitmap passes minSideLength -1, which sets the side ratio to 128, so both return paths
    // give ceil(sqrt(pixels / maxNumOfPixels)). Example: a 1440x2400 image with the default budget
    // 360*600 = 216000 gives sqrt(16) = 4.
    double imageWidth = options.outWidth;
    double imageHeight = options.outHeight;
    int imageTypeMaxRatio = maxNumOfPixels == -1 ? 1 : (int)Math.ceil(Math.sqrt(imageWidth * imageHeight / maxNumOfPixels));
    int imageViewRatio = minSideLength == -1 ? 128 : (int)Math.min(Math.floor(imageWidth / minSideLength), Math.floor(imageHeight / minSideLength));
    
    if (imageViewRatio < imageTypeMaxRatio) {
      return imageTypeMaxRatio;
    }
    
    if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
      return 1;
    }
    if (minSideLength == -1) {
      return imageTypeMaxRatio;
    }
    return imageViewRatio;
  }
  
  private int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
  {
    int initialSize = computeRatio(options, minSideLength, maxNumOfPixels);
    
    // 不大于8时取不小于该值的2的幂，否则向上取整到8的倍数
    int roundedSize;
    // Example: 3 becomes 4, 4 stays 4, and 10 becomes (10 + 7) / 8 * 8 = 16.
    if (initialSize <= 8) {
      roundedSize = 1;
      while (roundedSize < initialSize) {
        roundedSize <<= 1;
      }
    } else {
      roundedSize = (initialSize + 7) / 8 * 8;
    }
    
    return roundedSize;
  }
  
  private byte[] readBytes(InputStream inputStream) {
    // Copies the stream in 2048-byte chunks until read returns -1; on an IOException it keeps what
    // was already read, so the array may be short or empty.
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    byte[] buffer = new byte[2048];
    int len;
    try {
      while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
        byteArrayOutputStream.write(buffer, 0, len);
        byteArrayOutputStream.flush();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return byteArrayOutputStream.toByteArray();
  }
  
  @Override
  protected Bitmap doInBackground(Object... params)
  {
    // The view is stored for onPostExecute; any exception while fetching makes the result null,
    // and the view is then left unchanged.
    this.targetView = (ImageView) params[1];
    try {
      return fetchBitmap((String)params[0], reqWidth * reqHeight, true);
    } catch (Exception e) {}
    return null;
  }
  
  public Bitmap fetchBitmap(String urlString, int maxNumOfPixels, Boolean showImg)
    throws MalformedURLException, IOException
  {
    BitmapFactory.Options resample = new BitmapFactory.Options();
    InputStream inputStream = new URL(urlString).openStream();
    byte[] data = readBytes(inputStream);
    // Bytes are held in an array because the bounds-only pass and the real decode both read them;
    // this pass fills outWidth and outHeight without allocating pixels.
    resample.inJustDecodeBounds = true;
    
    BitmapFactory.decodeByteArray(data, 0, data.length, resample);
    

    int size = computeSampleSize(resample, -1, maxNumOfPixels);
    resample.inSampleSize = size;
    // Clearing the flag makes the second decode return a bitmap shrunk in each dimension by
    // inSampleSize.
    resample.inJustDecodeBounds = false;
    
    return BitmapFactory.decodeByteArray(data, 0, data.length, resample);
  }
  
  @Override
  protected void onPostExecute(Bitmap result)
  {
    if ((this.targetView != null) && (result != null)) {
      this.targetView.setImageBitmap(result);
    }
  }
  
  public void setReqHeight(int reqHeight)
  {
    this.reqHeight = reqHeight;
  }
  
  public void setReqWidth(int reqWidth)
  {
    this.reqWidth = reqWidth;
  }
}
