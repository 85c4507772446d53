/*
 * Reads friend-request, message and notification counts and the newest notification from the
 * mobile site, sending the WebView's stored cookie so each request runs as the signed-in user. Two
 * methods parse counts the same way. One takes HTML already in hand and posts an
 * FBNotificationNumber on the global bus from the main thread. The other fetches the settings page
 * on a new thread and reports to a listener on that thread. fetchNotification fetches the
 * notifications page on its own thread, builds one FBNotification from the first matching entry
 * and passes it straight to NotificationUtil.showNotification.
 */
package com.garmenex.litee.util;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;

import com.garmenex.litee.listener.FetchFBNotificationListener;
import com.garmenex.litee.listener.GetDetailNumberNotifListener;
import com.garmenex.litee.model.FBNotification;
import com.garmenex.litee.model.FBNotificationNumber;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FBFetchUtil {

    /**
     * Returns the integer between the first "(" and the first ")", e.g. "Inbox (3)" gives 3. It
     * returns 0 when either bracket is missing, when the text between them is not an integer as in
     * "(x)", or when ")" comes before "(" so substring throws and the catch falls through.
     */
    public static int getNumberNotifFromString(String s) {
        if (s.contains("(") && s.contains(")")) {
            try {
                int idx_start = s.indexOf("(");
                int idx_end = s.indexOf(")");
                String number = s.substring(idx_start + 1, idx_end);
                return Integer.parseInt(number);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Parses counts from HTML already loaded, then posts the result through a Handler on the main
     * looper so bus subscribers receive it on the main thread. An object is posted even when
     * parsing throws or too few spans match; it then carries the values a new FBNotificationNumber
     * starts with.
     */
    public static void getNumberNotifInDetailHTML(String html) {
        final FBNotificationNumber mFBNotificationNumber = new FBNotificationNumber();
        try {
            Document document = Jsoup.parse(html);
            // Counts are read by position among the span._59tg elements: index 1 is friend
            // requests, 2 is messages and 3 is notifications, while index 0 and any index above 3
            // are skipped.
            Elements elements = document.select("span._59tg");
            // Only pages with at least five such spans are read; with four or fewer, no setter is
            // called.
            if (elements.size() > 4) {
                for (int i = 0; i < elements.size(); i++) {
                    if (i == 1 || i == 2 || i == 3) {
                        Element element = elements.get(i);
                        String s = element.text();
                        int number = 0;
                        // A capped badge such as "9+" is stored as 10; any other text that is not
                        // a plain integer becomes 0.
                        if (s.contains("+")) {
                            number = 10;
                        } else {
                            try {
                                number = Integer.parseInt(s);
                            } catch (Exception ex) {
                                number = 0;
                                ex.printStackTrace();
                            }
                        }
                        if (i == 1) {
                            mFBNotificationNumber.setNumberFriendRequest(number);
                        } else if (i == 2) {
                            mFBNotificationNumber.setNumberMessages(number);
                        } else if (i == 3) {
                            mFBNotificationNumber.setNumberNotifications(number);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                BusUtil.getGlobalBus().post(mFBNotificationNumber);
            }
        });
    }

    /**
     * Uses the same parsing as getNumberNotifInDetailHTML, but fetches the page on a new thread
     * and calls the listener on that worker thread, so UI work in the callback must switch threads
     * itself.
     */
    public static void getNumberNotifInDetail(final GetDetailNumberNotifListener listener) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The timeout is 10 * 1000 = 10000 ms, after which the exception path reports
                    // failure.
                    Document document = Jsoup
                            .connect("https://m.facebook.com/settings")
                            .userAgent(AppUtil.UserAgent)
                            .header("Cookie", CookieManager.getInstance().getCookie("https://m.facebook.com"))
                            .timeout(10 * 1000)
                            .get();
                    Elements elements = document.select("span._59tg");

                    FBNotificationNumber mFBNotificationNumber = new FBNotificationNumber();
                    if (elements.size() > 4) {
                        for (int i = 0; i < elements.size(); i++) {
                            if (i == 1 || i == 2 || i == 3) {
                                Element element = elements.get(i);
                                String s = element.text();
                                int number = 0;
                                if (s.contains("+")) {
                                    number = 10;
                                } else {
                                    try {
                                        number = Integer.parseInt(s);
                                    } catch (Exception ex) {
                                        number = 0;
                                        ex.printStackTrace();
                                    }
                                }
                                if (i == 1) {
                                    mFBNotificationNumber.setNumberFriendRequest(number);
                                } else if (i == 2) {
                                    mFBNotificationNumber.setNumberMessages(number);
                                } else if (i == 3) {
                                    mFBNotificationNumber.setNumberNotifications(number);
                                }
                            }
                        }
                    }
                    // Success is reported even when fewer than five spans matched, with the counts
                    // left at their defaults.
                    listener.onCompleted(true, mFBNotificationNumber);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any failure, whether network or parsing, gives false with a fresh, unset
                    // FBNotificationNumber.
                    listener.onCompleted(false, new FBNotificationNumber());
                }
            }
        });
        t.start();
    }

    /**
     * Fetches the notifications page on a new thread and shows at most one system notification,
     * for the first entry that matches. Nothing is shown when no entry matches or an exception is
     * thrown.
     */
    public static void fetchNotification(final FetchFBNotificationListener listener){
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document document = Jsoup
                            .connect("https://m.facebook.com/notifications.php")
                            .userAgent(AppUtil.UserAgent)
                            .header("Cookie", CookieManager.getInstance().getCookie("https://m.facebook.com"))
                            .timeout(10 * 1000)
                            .get();

                    // Takes the first a.touchable link that carries none of the classes _19no,
                    // button or primary, as filtered by the chained not() calls.
                    Element element = document.select("a.touchable").not("a._19no").not("a.button").not("a.touchable.primary").first();
                    if (element != null) {
                        FBNotification mFBNotification = new FBNotification();

                        String content = element.select("div.c").text();
                        String time = element.select("span.mfss.fcg").text();
                        // The time string is cut out of the link's full text so the notification
                        // text does not repeat it.
                        String text = element.text().replace(time, "");

                        String imageUrl = "";
                        String pictureStyle = element.select("i.img.l").attr("style");
                        String url = element.attr("href");

                        // The picture URL comes from the style attribute. Splitting on double
                        // quotes makes the second piece whatever sits between the first pair, e.g.
                        // url("A") splits into url(, A and ) so A is taken. An empty style leaves
                        // both picture fields unset.
                        if (!pictureStyle.isEmpty()) {
                            String[] pic = pictureStyle.split("\"");
                            if (pic.length > 1) {
                                imageUrl = pic[1];
                            } else {
                                // With no double quote, single quotes are tried the same way.
                                pic = pictureStyle.split("'");
                                if (pic.length > 1) {
                                    imageUrl = pic[1];
                                } else {
                                    // This placeholder is not a URL, so getBitmapFromURL fails on
                                    // it and the launcher icon is shown instead.
                                    imageUrl = "no notifImg";
                                }
                            }
                            // Turns CSS hex escapes in the style value, each a backslash, a hex
                            // code and a trailing space, back into ":", "=" and "&".
                            imageUrl = imageUrl.replace("\\3a ", ":").replace("\\3d ", "=").replace("\\26 ", "&");
                            mFBNotification.setPictureStyle(pictureStyle);
                            mFBNotification.setImageUrl(imageUrl);
                        }

                        mFBNotification.setHtml(element.html());
                        // The href is prefixed with the site root; this becomes the url carried by
                        // the notification's click intent.
                        mFBNotification.setUrl("https://m.facebook.com" + url);
                        mFBNotification.setContent(content);
                        mFBNotification.setTime(time);
                        mFBNotification.setText(text);

                        // Runs on this worker thread, which matters because showNotification
                        // downloads the icon over the network.
                        NotificationUtil.showNotification(mFBNotification);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        t.start();
    }
}
