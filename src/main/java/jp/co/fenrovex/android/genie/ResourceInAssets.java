/*
 * Checks that named font files and RGB/CMYK ICC profile files exist in the app assets by opening
 * and closing each one through the AssetManager, then keeps their names. The inner classes are
 * non-static and read the outer assetManager_. For that reason, the three-argument constructor
 * stores the manager before building IccResource, and the four-argument one builds FontResource
 * only after delegating. getFontFileNames needs an instance built with font names, because
 * fontResource_ is otherwise null.
 */
package jp.co.fenrovex.android.genie;

import android.content.res.AssetManager;

import java.io.IOException;

public class ResourceInAssets {

    //
// FontResource
//
    public class FontResource {
        public String[] fontFileNames_;

        public FontResource(String[] fontFileNames) {
            // A null or zero-length array is rejected before any asset is opened.
            if( fontFileNames == null || fontFileNames.length == 0 ) {
                throw new IllegalArgumentException("Invalid font filename array (empty)");
            }
            for( String fontFileName: fontFileNames )
            {
                // check
                try {
                    // Each file is opened only to prove it exists and is closed at once. Any
                    // IOException becomes IllegalArgumentException, and the first missing name
                    // stops the loop.
                    assetManager_.open(fontFileName).close();
                } catch (IOException e) {
                    throw new IllegalArgumentException("Invalid font filename array (not exist file)");
                }
            }

            // store
            fontFileNames_ = fontFileNames;
        }
    }

    public ResourceInAssets() {}

    public ResourceInAssets(AssetManager assetManager, String []fontFileNames, String icc_rgb, String icc_cmyk) {
        this(assetManager, icc_rgb, icc_cmyk);

        fontResource_ = new FontResource( fontFileNames );
    }

    public ResourceInAssets(AssetManager assetManager, String icc_rgb, String icc_cmyk) {
        if (assetManager == null) {
            throw new IllegalArgumentException("Invalid asset manager");
        }

        // store
        assetManager_ = assetManager;

        iccResource_ = new IccResource( icc_rgb, icc_cmyk );
    }

    public AssetManager assetManager_;
    public IccResource iccResource_;
    public FontResource fontResource_;

    public AssetManager getAssetManager() {
        return assetManager_;
    }

    public String[] getFontFileNames() {
        return fontResource_.fontFileNames_;
    }

    public String getIccRgb() {
        return iccResource_.icc_rgb_;
    }

    public String getIccCmyk() {
        return iccResource_.icc_cmyk_;
    }

    //
// IccResource
//
    public class IccResource {
        public String icc_rgb_;
        public String icc_cmyk_;

        public IccResource( String icc_rgb, String icc_cmyk ) {
            // check
            if (icc_rgb == null || icc_rgb.length() == 0) {
                throw new IllegalArgumentException("Invalid icc filepath (empty)");
            }
            if (icc_cmyk == null || icc_cmyk.length() == 0) {
                throw new IllegalArgumentException("Invalid icc filepath (empty)");
            }

            try {
                // The RGB profile is opened first, and a missing file of either kind gives the
                // same message.
                assetManager_.open(icc_rgb).close();
                assetManager_.open(icc_cmyk).close();
            } catch (IOException e) {
                throw new IllegalArgumentException("Invalid icc filepath (not exist file)");
            }

            // store
            icc_rgb_ = icc_rgb;
            icc_cmyk_ = icc_cmyk;
        }
    }

}
