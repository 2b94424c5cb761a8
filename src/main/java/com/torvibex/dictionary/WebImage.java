/*
 * Shows a single picture full-screen in a zoomable WebView. The image URL and a tag come from the
 * launching intent; for the "img" tag onCreate wraps the URL in a small HTML page whose viewport
 * meta tag sets the initial zoom. computeScale derives that zoom by reading the picture's stored
 * bytes from the current dictionary and comparing the decoded size with the screen, so a large
 * picture first appears shrunk to fit.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;

import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.R;
import com.evrivo.core.Dictionary;

public class WebImage extends Activity
{
    WebView webView;

    /**
     * Returns the zoom that fits the picture on screen, or 1 when the dictionary, path, id or
     * picture bytes are missing, or when any step throws.
     */
    private float computeScale(String imageUrl)
    {
        LaunchApplication app = (LaunchApplication)getApplicationContext();
        Dictionary dict = app.ensureManager().getCurrentDictionary();
        if(dict != null)
        {
            try
            {
                // The numeric id is the file name's part before the first underscore: a path of
                // "/123_4.jpg" loses its leading slash and ".jpg" to give "123_4", and the id is
                // 123.
                String imageFileName = Uri.parse(imageUrl).getPath();
                if(!TextUtils.isEmpty(imageFileName))
                {
                    if(imageFileName.startsWith("/"))
                    {
                        imageFileName = imageFileName.substring(1);
                    }
                    String imageId = imageFileName.endsWith(".jpg")
                            ? imageFileName.substring(0, imageFileName.length() - 4) : imageFileName;
                    // A non-numeric prefix makes parseInt throw, which the catch turns into the
                    // default zoom of 1.
                    int imageIdInt = Integer.parseInt(imageId.split("_")[0]);
                    if(imageIdInt != -1)
                    {
                        byte [] blob = dict.getWordPicture(imageIdInt, -1);
                        if(blob != null)
                        {
                            BitmapFactory.Options boundsOnly = new BitmapFactory.Options();
                            // With inJustDecodeBounds set, decodeByteArray only fills outWidth and
                            // outHeight and allocates no bitmap.
                            boundsOnly.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(blob, 0, blob.length, boundsOnly);
                            float screenWidth = getResources().getDisplayMetrics().widthPixels;
                            float screenHeight = getResources().getDisplayMetrics().heightPixels;
                            // The side that overflows the screen more decides the scale: a
                            // 2000x1000 picture on a 1080x1920 screen has height ratio 1000/1920 ≈
                            // 0.52 and width ratio 2000/1080 ≈ 1.85, so the width wins and scale =
                            // 1080/2000 = 0.54.
                            boolean shrinkByHeight = boundsOnly.outHeight / screenHeight >=
                                    boundsOnly.outWidth / screenWidth;
                            float scale = 1f;
                            // A picture that fits both ways keeps scale 1, so it is never
                            // enlarged.
                            if(boundsOnly.outHeight > screenHeight || boundsOnly.outWidth > screenWidth)
                            {
                                if(shrinkByHeight)
                                {
                                    scale = screenHeight / boundsOnly.outHeight;
                                }
                                else
                                {
                                    scale = screenWidth / boundsOnly.outWidth;
                                }
                            }
                            return scale;
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The page is only built when finishIfExpired returns false.
        if(!AppHelper.finishIfExpired(this))
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.web_image);
            webView = (WebView)findViewById(R.id.webImage);
            // Built-in zoom controls and a wide viewport let the user zoom beyond the initial
            // scale set in the meta tag.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            final Intent intent = getIntent();
            if(intent != null)
            {
                final String tag = intent.getStringExtra("tag");
                StringBuilder html = new StringBuilder();
                String imageUrl = intent.getStringExtra("url");
                if(tag.equals(("img")))
                {
                    float scale = computeScale(imageUrl);
                    html.append("<html>");
                    // The computed scale becomes the viewport's initial-scale, and device-dpi
                    // keeps picture pixels one to one with screen pixels at scale 1.
                    html.append("<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, initial-scale=")
                        .append(scale).append("\">");
                    html.append("<img style='width: auto; height:auto;' src=\"").append(imageUrl);
                    html.append("\">");
                    html.append("</html>");
                }
                else if(tag.equals(("table")))
                {

                }
                // The HTML is loaded with a fixed base URL, so the img src is resolved against it
                // when it is relative.
                webView.loadDataWithBaseURL("shdd:/translation",html.toString(), "text/html", null, null);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(!AppHelper.finishIfExpired(this))
        {

        }
    }
}
