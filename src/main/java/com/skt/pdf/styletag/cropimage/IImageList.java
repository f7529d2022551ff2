/*
 * Contract for a parcelable, indexed list of IImage entries opened against a ContentResolver, with
 * lookup by index or Uri, reverse lookup of an image's index, removal, counts, bucket ids and
 * per-index thumbnail checks.
 */
package com.skt.pdf.styletag.cropimage;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;

import java.io.IOException;
import java.util.HashMap;

public interface IImageList extends Parcelable {
    public void open(ContentResolver resolver);
    public void close();
    public void deactivate();
    public HashMap<String, String> getBucketIds();

    public int getImageIndex(IImage image);

    public IImage getImageAt(int i);

    public IImage getImageForUri(Uri uri);

    public void checkThumbnail(int i) throws IOException;

    public boolean removeImage(IImage image);

    public boolean removeImageAt(int index);

    public int getCount();
    public boolean isEmpty();
}
