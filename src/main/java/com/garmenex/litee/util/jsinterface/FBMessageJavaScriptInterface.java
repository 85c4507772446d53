/*
 * Receives page HTML through the WebView JavaScript bridge and parses it with Jsoup. It takes the
 * first matching message entry and builds an FBMessage from it, with sender name, time, snippet
 * text, an absolute link and a profile picture URL. The message and its link then go to
 * NotificationUtil.showMessageNotification. If no entry matches, nothing is built or shown.
 */
package com.garmenex.litee.util.jsinterface;

import android.webkit.JavascriptInterface;

import com.garmenex.litee.model.FBMessage;
import com.garmenex.litee.util.NotificationUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class FBMessageJavaScriptInterface {

    @JavascriptInterface
    public void handleHtml(String html) {
        Document document = Jsoup.parse(html);

        // Only the first match is used, so any later entries in the same HTML are ignored.
        Element element = document.select("div._55wp._4g33._5b6o").first();
        if (element != null) {
            FBMessage mFBMessage = new FBMessage();
            String time = element.select("span.time").text();
            String url = element.select("a._5b6s").attr("href");
            // The href is treated as relative, so the site origin is prefixed; a missing link
            // still produces just the origin string.
            url = "https://m.facebook.com" + url;
            String message = element.select("span.snippet").text();

            String name = element.select("a._5b6s").text();

            // Stays empty when the avatar element has no style attribute.
            String imageUrl = "";
            String imageStyle = element.select("i.img.profpic").attr("style");
            if (!imageStyle.isEmpty()) {
                // The picture URL is quoted inside the inline CSS style, with either double or single quotes
                String[] image = imageStyle.split("\"");
                if (image.length > 1)
                    imageUrl = image[1];
                else {
                    image = imageStyle.split("'");
                    if (image.length > 1)
                        imageUrl = image[1];
                    else imageUrl = "no notifImg";
                }
                // Undo CSS escapes for ':', '=' and '&'
                imageUrl = imageUrl.replace("\\3a ", ":").replace("\\3d ", "=").replace("\\26 ","&");
            }
            mFBMessage.setImageUrl(imageUrl);
            mFBMessage.setMessage(message);
            mFBMessage.setName(name);
            mFBMessage.setTime(time);
            mFBMessage.setUrl(url);
            NotificationUtil.showMessageNotification(mFBMessage, mFBMessage.getUrl());
        }
    }
}
