/*
 * Finds where the local database file for one resource kind can be downloaded. The media, music
 * and website kinds each build a ResourcePath bound to their model class and ask it for
 * getLocalDBUrl. The app kind asks an Appstore for getDownloadUrl instead. A new helper object is
 * created on every call, and nothing is cached.
 */
package com.obbetia.api.cache;

import com.obbetia.api.resource.Media;
import com.obbetia.api.resource.Music;
import com.obbetia.api.resource.ResourcePath;
import com.obbetia.api.resource.Website;
import com.obbetia.webservice.appstore.Appstore;

public class DBFile {
    public static enum UrlType {
        MEDIA, MUSIC, APP, WEBSITE
    }

    public String getDownloadDBUrl(UrlType type) throws Exception {
        // The empty value is returned only if no case matches. A null type throws
        // NullPointerException at the switch instead.
        String url = "";
        switch (type) {
            case MEDIA:
                ResourcePath<Media> media = new ResourcePath<Media>(Media.class);
                url = media.getLocalDBUrl();
                break;
            case MUSIC:
                ResourcePath<Music> music = new ResourcePath<Music>(Music.class);
                url = music.getLocalDBUrl();
                break;
            case APP:
                Appstore appstore = new Appstore();
                url = appstore.getDownloadUrl();
                break;
            case WEBSITE:
                ResourcePath<Website> websiteNavigation = new ResourcePath<Website>(Website.class);
                url = websiteNavigation.getLocalDBUrl();
                break;
            default:
                break;
        }
        return url;
    }

    public static void main(String[] args) throws Exception {
        DBFile db = new DBFile();
        System.out.println(db.getDownloadDBUrl(DBFile.UrlType.WEBSITE));
    }
}
