/*
 * Turns a path such as "12_300_200" into picture 12 of the dictionary, as a stream. When the bytes
 * carry an XML signature, they are rasterised using the two optional numbers, each defaulting to
 * 0. A non-numeric part or a missing picture gives null.
 */
package com.evrivo.core;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

final class ImageStreamHandler implements ResourceSource {

	final Dictionary dictionary;

	ImageStreamHandler(final Dictionary dictionary){
		this.dictionary = dictionary;
	}

	@Override
	public final String getName() {
		return "image/jpg";
	}

	@Override
	public final InputStream openStream(final String path) {
		try {
			final String[] components = path.split("_");
			byte[] image = dictionary.getWordPicture(Integer.parseInt(components[0]), 100);
			if(AppUtils.hasXmlSignature(image))
				image = Dictionary.rasterizeSvg(dictionary, image, components.length > 1 ? Integer.parseInt(components[1]) : 0, components.length > 2 ? Integer.parseInt(components[2]) : 0);

			if (image != null) {
				return new ByteArrayInputStream(image);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return null;
	}
}
