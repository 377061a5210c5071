package com.sun.image.codec.jpeg;

/**
 * Stand-in for the JPEG codec's decode parameters: the one member metadata-extractor's
 * JpegMetadataReader.readMetadata(JPEGDecodeParam) calls, the data of the APPn/COM markers of a
 * given marker code.
 */
public interface JPEGDecodeParam
{
	public byte[][] getMarkerData(int marker);
}
