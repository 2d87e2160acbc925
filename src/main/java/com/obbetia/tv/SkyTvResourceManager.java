/*
 * A single shared entry point that forwards init, bitmap and text lookups, and language changes to
 * whatever ISkyTvResourceManager was given through setImplement. When no implementation has been
 * set, each call logs an error through SkyTvDebug and does nothing; the lookups then return null.
 * setImplement must therefore be called before init or any lookup.
 */
package com.obbetia.tv;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Image/Text resource manager
 */
public class SkyTvResourceManager
{
    private static SkyTvResourceManager instance = null;
    /**
     * Can be replaced at any time; each later call uses the most recent implementation.
     */
    private ISkyTvResourceManager implement = null;

    /**
     * Created lazily on first call and kept for the life of the process.
     */
    public static SkyTvResourceManager getInstance()
    {
        if (instance==null) instance = new SkyTvResourceManager();
        return instance;
    }

    private SkyTvResourceManager()
    {
    }


    public void setImplement(ISkyTvResourceManager i)
    {
        implement = i;
    }

    public static enum TVIMAGE {
        TIMESHIFT_LOGO,
        TV_NUMBER,
        DTV_EPG,
        DTV_EPG_DOT
    }

    public static enum TVTEXT {
        YES,
        NO,
        HAVE_ALREADY_ORDER,
        ORDER_SUCCESSFULLY,
        TIMECONFLICT_PART1,
        TIMECONFLICT_PART2,
        NETWORK_ERROR,
        INITIALIZING,
        LOOKBACK_NOT_SUPPORT,
        TIMESHIFT_NOT_SUPPORT,
        SIGNAL_QUALITY,
        SEARCH_PROGRESS,
        CA_NO_CARD,
        CA_PROGRAM_INVALID,
        BUFFERING,
        PLEASE_SEARCH,
        UPDATE_SCAN,
        DOWNLAOAD_EPGDB

    }
    public static enum TVLANG
    {
        english,
        chinese
    }

    /**
     * Contract the host supplies: load resources for a Context, map the enum keys to images and
     * strings, and react to a language switch.
     */
    public interface ISkyTvResourceManager
    {
        void init(Context context);
        Bitmap getBitmap(TVIMAGE key);
        String getText(TVTEXT txt);
        void onLangChange(TVLANG lang);
    }

    public void init(Context context)
    {
        if (implement == null)
        {
            SkyTvDebug.error("Do you forget to set a tvresourcemanager implements??");
        }
        else
        {
            implement.init(context);
        }
    }

    /**
     * Returns null when no implementation is set, or whatever the implementation returns for the
     * key.
     */
    public Bitmap getBitmap(TVIMAGE key)
    {
        Bitmap bitmap = null;
        if (implement == null)
        {
            SkyTvDebug.error("Do you forget to set a tvresourcemanager implements??");
        }
        else
        {
            bitmap = implement.getBitmap(key);
        }
        return bitmap;
    }

    /**
     * Returns null when no implementation is set; otherwise the implementation decides the string
     * for the key.
     */
    public String getText(TVTEXT txt)
    {
        String str = null;
        if (implement == null)
        {
            SkyTvDebug.error("Do you forget to set a tvresourcemanager implements??");
        }
        else
        {
            str = implement.getText(txt);
        }
        return str;
    }

    /**
     * Only forwards the language to the implementation; this class keeps no language state itself.
     */
    public void onLangChange(TVLANG lang)
    {
        if (implement == null)
        {
            SkyTvDebug.error("Do you forget to set a tvresourcemanager implements??");
        }
        else
        {
            implement.onLangChange(lang);
        }
    }
}
