package com.skt.pdf.styletag.cropimage;

/**
 * One image of an IImageList.
 */
public interface IImage {
}
