package com.obbenor.component.common.gui.util;

import com.obbenor.component.common.logging.Logger;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.WeakHashMap;

import javax.swing.ImageIcon;

/**
 * Singleton that loads icons through a class loader pointed at jarName and caches them by name.
 */
public class ImageLoader {
	private static final Logger logger =
			Logger.Factory.getLogger(ImageLoader.class);

	/**
	 * Read only when the singleton is first built; later changes have no effect on it.
	 */
	public static String jarName = "icons.jar";
	public static ImageIcon defaultIcon = null;
	protected static ImageLoader imageLoader;
	protected WeakHashMap iconCache;
	protected ClassLoader classLoader;

	public static synchronized ImageLoader getInstance(){
		if ( imageLoader == null ){
			imageLoader = new ImageLoader();
		}
		return imageLoader;
	}

	/**
	 * defaultIcon and iconCache are set before the URL is built, so if that fails only classLoader
	 * is left null and the error is logged.
	 */
	protected ImageLoader(){
		try {
			defaultIcon = createDefaultIcon();
			iconCache = new WeakHashMap();
			URL[] urls = {
				new URL("jar:file:////" + jarName + "!//")
			};
			classLoader = new URLClassLoader(urls, getClass().getClassLoader());
		}catch (Exception ex){
			logger.error("Couldn't locate jar file. jarName=" + jarName, ex);
		}
	}

	/**
	 * Cache name/icon pairings for quick retrieval. Leave it to the GC to
	 * remove icons from the cache as needed */
	public synchronized ImageIcon getImageIcon(String name) {

		// WeakHashMap holds keys weakly, so an entry can be dropped once nothing else refers to
		// the name string.
		ImageIcon icon = (ImageIcon) iconCache.get(name);
		if (icon != null) {
			return icon;
		}

		URL url = classLoader.getResource(name);
		if (url != null) {
			icon = new ImageIcon( url );
		}

		//fall back to the default image so as not to break the application
		if (icon == null) {
			// A missing image is cached as the default icon, so later lookups of that name return
			// it without searching again.
			icon = defaultIcon;
		}

		iconCache.put(name, icon);

		return icon;
	}

	/**
	 * Cache name/icon pairings for quick retrieval. Leave it to the GC to
	 * remove icons from the cache as needed */
	public synchronized ImageIcon getImageIconOrNull(String name) {

		ImageIcon icon = (ImageIcon) iconCache.get(name);
		if (icon != null) {
			return icon;
		}

		URL url = classLoader.getResource(name);
		if (url != null) {
			icon = new ImageIcon( url );
		}

		// Unlike getImageIcon, a miss is not cached and null is returned, so the search repeats on
		// each call.
		if (icon != null) {
			iconCache.put(name, icon);
		}
		return icon;
	}

	//make a default image: a 16x16 translucent grey square
	public ImageIcon createDefaultIcon(){
		int width = 16;
		int height = 16;
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++){
			// ARGB with alpha 0x88, so each pixel is partly transparent, and equal grey channels.
			pixels[i] = 0x88888888;
		}
		MemoryImageSource imageProducer = new MemoryImageSource(width,height,pixels,0,width);
		Image image = Toolkit.getDefaultToolkit().createImage(imageProducer);
		return new ImageIcon(image);
	}
}
