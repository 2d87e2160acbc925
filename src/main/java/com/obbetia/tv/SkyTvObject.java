/*
 * Models TV catalogue items (category, channel, programme, time of day, viewing order) that
 * convert to and from SkyData key/value records. The base class holds id, name, index and source,
 * and caches one SkyData record. toSkyData builds that record only once and sets bAdd, so each
 * subclass override appends its own keys only on that first build; later calls return the cached
 * record unchanged. fromSkyData accepts a record only when its "type" equals the subclass's
 * getVersion tag, and then each subclass reads its extra keys. TvTime does all its date arithmetic
 * on one static Calendar shared by every instance.
 */
package com.obbetia.tv;

import com.obbetia.framework.SkyData;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public abstract class SkyTvObject implements Cloneable
{
    /**
     * Defaults to a random UUID string, so each new object is distinct under equals and hashCode
     * until setID or fromSkyData replaces the id.
     */
    public String id = UUID.randomUUID().toString();              // uuid
    public int index = 0;                            // index
    public String name = null;                       // name
    /**
     * Opaque payload attached by callers and handed back by getObject.
     */
    private Object object = null;
    public SkyTvListDef.SkyTvPlayerSourceSwitch source = SkyTvListDef.SkyTvPlayerSourceSwitch.SKY_TV_SOURCE_ATV;    // tv play source
    /**
     * Once set by toSkyData or fromSkyData, toSkyData returns this record as is, so later field
     * changes do not show in toSkyData or toString.
     */
    private SkyData skydata = null;                  // cached skydata
    public String parentID;
    /**
     * True only right after toSkyData has created a fresh record; subclass overrides read it
     * straight after super.toSkyData() to decide whether to append their own keys.
     */
    protected boolean bAdd = false;
    public SkyTvObject()
    {

    }

    public SkyTvObject(SkyData data)
    {
        fromSkyData(data);
    }

    public void setID(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setObject(Object obj)
    {
        this.object = obj;
    }

    /**
     * The clazz argument is not checked; the cast is unchecked, so a wrong type only fails where
     * the caller uses the result.
     */
    public <T> T getObject(Class<T> clazz)
    {
        return (T) object;
    }

    public SkyData toSkyData()
    {
        // A cached record is returned with bAdd cleared, so subclass overrides do not add their
        // keys a second time.
        if (skydata != null)
        {
            bAdd = false;
            return skydata;
        }
        bAdd = true;
        skydata = new SkyData();
        // The "type" key carries the subclass tag that fromSkyData compares before reading
        // anything else.
        skydata.add("type", getVersion());
        skydata.add("name", name);
        skydata.add("id", id);
        skydata.add("index", index);
        // Stored as an ordinal and mapped back through values() on read, so the enum's declaration
        // order defines the stored meaning.
        skydata.add("source", source.ordinal());
        return skydata;
    }


    /**
     * Returns false when the type tag is missing or different. Any exception, for example from an
     * out-of-range source ordinal, is printed and also gives false. index is not read here;
     * Channel reads it itself.
     */
    public boolean fromSkyData(SkyData data)
    {
        try
        {
            // The record is cached before validation, so even a rejected record becomes what
            // toSkyData later returns.
            skydata = data;
            String type = data.getString("type");
            if (type != null && type.equals(getVersion()))
            {
                name = data.getString("name");
                id = data.getString("id");
                // An ordinal outside the enum throws and is caught below; name and id have already
                // been overwritten by then.
                source = SkyTvListDef.SkyTvPlayerSourceSwitch.values()[data.getInt("source")];
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public String toString()
    {
        return toSkyData().toString();
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares id, the attached object and the cached
     * skydata record with the original.
     */
    public Object clone()
    {
        SkyTvObject o = null;
        try
        {
            o = (SkyTvObject) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equality rests on id alone, so objects of different subclasses that share an id compare
        // equal; the argument is cast without a type check.
        return id.equals(((SkyTvObject) obj).id);
    }

    @Override
    public int hashCode()
    {
        // Hashes only id, matching equals.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Per-subclass tag written as "type" and required to match when a record is read back.
     */
    protected abstract String getVersion();


    /*******************************************************************************
     ***************************** class of Category *******************************
     ******************************************************************************/
    public static class Category extends SkyTvObject
    {
        private static final String TYPE = "Category13.2.26";

        public Category()
        {
            super();
        }

        /**
         * The implicit super() call first assigns a random id, which fromSkyData replaces only
         * when the record's type matches.
         */
        public Category(SkyData data)
        {
            fromSkyData(data);
        }

        @Override
        public SkyData toSkyData()
        {
            return super.toSkyData();
        }

        @Override
        public boolean fromSkyData(SkyData data)
        {
            return super.fromSkyData(data);
        }

        @Override
        protected String getVersion()
        {
            return TYPE;
        }
    }


    /*******************************************************************************
     ***************************** class of Channel ********************************
     ******************************************************************************/
    public static class Channel extends SkyTvObject
    {
        public static enum EPG_TYPE
        {
            NONE,
            CABLE,
            SKYDB
        }

        private static final String TYPE = "Channel13.2.26";
        public String service_id = null;
        public String icon = null;
        public int ch_type = 0;
        public EPG_TYPE epg_type = EPG_TYPE.NONE;
        public String search_key_word = "";
        /**
         * Opaque timeshift handle, read back through an unchecked cast in getTimeshiftObject.
         */
        private Object timeshiftObj = null;
        public String color = null;
        public String sound = null;
        public boolean bSkip = true;

        public void setTimeshiftObject(Object obj)
        {
            timeshiftObj = obj;
        }

        public <T> T getTimeshiftObject(Class<T> clazz)
        {
            return (T) timeshiftObj;
        }

        /**
         * True only when ch_type is nonzero and a timeshift object is attached; for example,
         * ch_type 1 with no object gives false.
         */
        public boolean canPlayback()
        {
            SkyTvDebug.debug("ch_type:" + ch_type + " timeshiftObject:" + timeshiftObj);
            boolean ret = (ch_type != 0 && timeshiftObj != null);
            SkyTvDebug.debug("Channel " + name + " canPlayback:" + ret);
            return ret;
        }

        public Channel()
        {
            super();
        }

        public Channel(SkyData data)
        {
            fromSkyData(data);
        }

        @Override
        public SkyData toSkyData()
        {
            SkyData data = super.toSkyData();
            // Only icon, ch_type and epg_type are added; service_id, search_key_word, color, sound
            // and bSkip are not written to the record.
            if (bAdd)
            {
                data.add("icon", icon);
                data.add("ch_type", ch_type);
                data.add("epg_type", epg_type.ordinal());
            }
            return data;
        }

        @Override
        public boolean fromSkyData(SkyData data)
        {
            if (super.fromSkyData(data))
            {
                try
                {
                    // The base fromSkyData skips index, so Channel reads it here.
                    this.index = data.getInt("index");
                    this.icon = data.getString("icon");
                    this.ch_type = data.getInt("ch_type");
                    // An epg_type ordinal beyond the three constants throws, is caught below, and
                    // makes the method return false.
                    this.epg_type = EPG_TYPE.values()[data.getInt("epg_type")];
                    return true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected String getVersion()
        {
            return TYPE;
        }

    }


    /*******************************************************************************
     ***************************** class of Programme ******************************
     ******************************************************************************/
    public static class Programme extends SkyTvObject
    {
        private static final String TYPE = "Programme13.2.26";
        public String categoryID = null;
        public String channelID = null;
        public Category parentCategory = null;
        public Channel parentChannel = null;
        public TvTime parentTime = null;
        public TvTime startTime = null;
        public TvTime endTime = null;
        /**
         * rawStartTime, rawEndTime, Ordered, info and url are neither written nor read by the
         * SkyData conversion.
         */
        public long rawStartTime = 0;
        public long rawEndTime = 0;
        public boolean canPlayback = false;
        public boolean canOrder = false;
        public boolean Ordered = false;
        public String info = "";
        public String url = "";

        public Programme()
        {
            super();
        }

        public Programme(SkyData data)
        {
            fromSkyData(data);
        }

        @Override
        public SkyData toSkyData()
        {
            // Parent objects are nested as their own records. startTime and endTime must be
            // non-null when the record is first built, because they are dereferenced without a
            // check.
            SkyData data = super.toSkyData();
            if (bAdd)
            {
                data.add("categoryID", categoryID);
                data.add("channelID", channelID);
                if (parentCategory != null)
                    data.add("parentCategory", parentCategory.toSkyData());
                if (parentChannel != null)
                    data.add("parentChannel", parentChannel.toSkyData());
                if (parentTime != null)
                    data.add("parentTime", parentTime.toSkyData());
                data.add("startTime", startTime.toSkyData());
                data.add("endTime", endTime.toSkyData());
                data.add("canPlayback", canPlayback);
                data.add("canOrder", canOrder);
            }
            return data;
        }

        @Override
        public boolean fromSkyData(SkyData data)
        {
            if (super.fromSkyData(data))
            {
                try
                {
                    categoryID = data.getString("categoryID");
                    channelID = data.getString("channelID");
                    // Each nested object is built even if its record's tag does not match, since
                    // the constructors ignore fromSkyData's result; it then keeps default fields.
                    parentCategory = new Category(data.getSkyData("parentCategory"));
                    parentChannel = new Channel(data.getSkyData("parentChannel"));
                    parentTime = new TvTime(data.getSkyData("parentTime"));
                    startTime = new TvTime(data.getSkyData("startTime"));
                    endTime = new TvTime(data.getSkyData("endTime"));
                    canPlayback = data.getBoolean("canPlayback");
                    canOrder = data.getBoolean("canOrder");
                    return true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected String getVersion()
        {
            return TYPE;
        }
    }


    /*******************************************************************************
     ******************************* class of TvTime *******************************
     ******************************************************************************/
    public static class TvTime extends SkyTvObject
    {
        private static final String TYPE = "TvTime13.2.26";
        /**
         * Shared by all TvTime instances and methods; each method sets the calendar before reading
         * from it.
         */
        private static final Calendar calendar = Calendar.getInstance();

        /**
         * Calendar.add rolls across month and year boundaries, so day 1 of month 0 becomes the
         * last day of month 11 of the previous year.
         */
        public static TvTime prevDay(TvTime time)
        {
            calendar.set(time.year, time.month, time.day);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            return new TvTime(calendar.getTimeInMillis());
        }

        public static TvTime nextDay(TvTime time)
        {
            calendar.set(time.year, time.month, time.day);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return new TvTime(calendar.getTimeInMillis());
        }

        /**
         * Pads single-character values to two characters: 7 gives "07", 12 stays "12".
         */
        public static String formate(int mins)
        {
            String min = String.valueOf(mins);
            if (min.length() == 1)
                min = "0" + min;
            return min;
        }

        /**
         * Builds a year-month-day-hour-minute-second string; month gets 1 added because it holds
         * the zero-based Calendar month, so month 0, day 5, 9:03:00 ends in "0105090300".
         */
        public static String formateToString(TvTime time)
        {
            return String.valueOf(time.year) + formate(time.month + 1) + formate(time.day) + formate(time.hour) + formate(time.min) + formate(time.sec);
        }

        /**
         * Together with end_time, brackets the object's calendar day: from 00:00:00 to 23:59:59
         * local time.
         */
        public long start_time = -1;       // unit millisecond, base 19700101 0:0:0
        public long end_time = -1;         // unit millisecond, base 19700101 0:0:0
        public long current_time = -1;     // unit millisecond, base 19700101 0:0:0
        public int year = 1970;            // 2008, 2009, 2010, ...
        public int month = 1;              // 0, 1, 2, ... 10, 11 (Calendar month)
        public int day = 1;                // 1, 2, 3, ... 28-31
        public int hour = 0;               // 0, 1, 2, ... 23
        public int min = 0;                // 0, 1, 2, ... 59
        public int sec = 0;                // 0, 1, 2, ... 59
        /**
         * Calendar.DAY_OF_WEEK value, so it runs from 1 to 7.
         */
        public int weekday = 0;              // 1:SUNDAY, 2:MONDAY, 3:TUESDAY .... 7:SATURDAY

        public TvTime()
        {
            super();
            current_time = System.currentTimeMillis();
            calendar.setTimeInMillis(current_time);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
            sec = calendar.get(Calendar.SECOND);
            weekday = calendar.get(Calendar.DAY_OF_WEEK);
            // The shared calendar is reused to compute the day bounds after the date fields have
            // been read from it.
            calendar.set(year, month, day, 0, 0, 0);
            start_time = calendar.getTimeInMillis();
            calendar.set(year, month, day, 23, 59, 59);
            end_time = calendar.getTimeInMillis();
        }

        /**
         * Shifts today by offsetDay days (negative values go back). current_time is not assigned
         * here and keeps -1, so isAfter ranks this object before any time with a nonnegative
         * current_time.
         */
        public TvTime(int offsetDay)
        {
            super();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.DAY_OF_MONTH, offsetDay);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
            sec = calendar.get(Calendar.SECOND);
            weekday = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.set(year, month, day, 0, 0, 0);
            start_time = calendar.getTimeInMillis();
            calendar.set(year, month, day, 23, 59, 59);
            end_time = calendar.getTimeInMillis();
        }

        /**
         * The date fields are stored as given, but weekday, the day bounds and current_time come
         * from the date alone; for example, hour 20 still gives a current_time at 00:00:00 of that
         * day.
         */
        public TvTime(int year, int month, int day, int hour, int min, int sec)
        {
            super();
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.min = min;
            this.sec = sec;

            calendar.set(year, month, day, 0, 0, 0);
            weekday = calendar.get(Calendar.DAY_OF_WEEK);
            start_time = calendar.getTimeInMillis();
            calendar.set(year, month, day, 23, 59, 59);
            end_time = calendar.getTimeInMillis();
            current_time = start_time;
        }

        /**
         * Derives every field from an epoch millisecond value, as the no-argument constructor does
         * for the current time.
         */
        public TvTime(long millis)
        {
            super();
            current_time = millis;
            calendar.setTimeInMillis(current_time);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
            sec = calendar.get(Calendar.SECOND);
            weekday = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.set(year, month, day, 0, 0, 0);
            start_time = calendar.getTimeInMillis();
            calendar.set(year, month, day, 23, 59, 59);
            end_time = calendar.getTimeInMillis();
        }

        public boolean isAfter(TvTime time)
        {
            // Compares current_time only and strictly, so equal instants are not "after" each
            // other.
            return time.current_time < current_time;
        }

        public static boolean isTheSameDay(TvTime time1, TvTime time2)
        {
            // Compares calendar date fields only and ignores time of day and current_time.
            return (time1.year == time2.year) && (time1.month == time2.month) && (time1.day == time2.day);
        }

        public TvTime(SkyData data)
        {
            fromSkyData(data);
        }

        @Override
        public SkyData toSkyData()
        {
            SkyData data = super.toSkyData();
            if (bAdd)
            {
                // The millisecond values are stored as strings and parsed back with Long.parseLong
                // in fromSkyData.
                data.add("start_time", String.valueOf(start_time));
                data.add("end_time", String.valueOf(end_time));
                data.add("current_time", String.valueOf(current_time));
                data.add("year", year);
                data.add("month", month);
                data.add("day", day);
                data.add("hour", hour);
                data.add("min", min);
                data.add("sec", sec);
                data.add("weekday", weekday);
            }
            return data;
        }

        @Override
        public boolean fromSkyData(SkyData data)
        {
            if (super.fromSkyData(data))
            {
                try
                {
                    start_time = Long.parseLong(data.getString("start_time"));
                    end_time = Long.parseLong(data.getString("end_time"));
                    current_time = Long.parseLong(data.getString("current_time"));
                    year = data.getInt("year");
                    month = data.getInt("month");
                    day = data.getInt("day");
                    hour = data.getInt("hour");
                    min = data.getInt("min");
                    sec = data.getInt("sec");
                    weekday = data.getInt("weekday");
                    return true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected String getVersion()
        {
            return TYPE;
        }
    }

    /*******************************************************************************
     ****************************** class of OrderItem ****************************
     ******************************************************************************/
    public static class OrderItem extends SkyTvObject
    {
        private static final String TYPE = "OrderItem13.2.26";
        /**
         * One minute; the notice falls this many milliseconds before start_time.
         */
        private static final long NOTICE_TIME = 60 * 1000;

        public static enum STATE
        {
            NOTSTART,
            LIVE,
            END
        }

        public String channel_id = null;        // uuid
        public String channel_name = null;      // name
        public String programme_id = null;      // uuid
        public String programme_name = null;    // name
        public long start_time = -1;            // start_time: in mils
        public long end_time = -1;              // end_time: in mils
        public long notice_time = -1;           // notice_time: start_time - 60000
        public STATE state = STATE.NOTSTART;          // notstart, live, end
        public boolean notice = true;           // enable notice

        /**
         * The fromSkyData result is ignored. If the record is rejected, start_time stays -1 and
         * notice_time becomes -60001.
         */
        public OrderItem(String str) throws Exception
        {
            SkyData data = new SkyData(str);
            this.fromSkyData(data);
            // Computed after parsing so that it follows the start_time just read.
            notice_time = start_time - NOTICE_TIME;
        }

        public OrderItem(String cid, String cname, String pid, String pname, long st_time, long ed_time)
        {
            channel_id = cid;
            channel_name = cname;
            programme_id = pid;
            programme_name = pname;
            start_time = st_time;
            end_time = ed_time;
            notice_time = start_time - NOTICE_TIME;
        }


        public OrderItem(SkyData data)
        {
            fromSkyData(data);
            notice_time = start_time - NOTICE_TIME;
        }

        public OrderItem(Channel channel, Programme programme)
        {
            channel_id = channel.id;
            channel_name = channel.name;
            programme_id = programme.id;
            programme_name = programme.name;
            start_time = programme.startTime.current_time;
            end_time = programme.endTime.current_time;
            notice_time = start_time - NOTICE_TIME;
        }

        /**
         * Needs parentChannel, startTime and endTime to be non-null, since all three are
         * dereferenced directly.
         */
        public OrderItem(Programme programme)
        {
            channel_id = programme.parentChannel.id;
            channel_name = programme.parentChannel.name;
            programme_id = programme.id;
            programme_name = programme.name;
            start_time = programme.startTime.current_time;
            end_time = programme.endTime.current_time;
            notice_time = start_time - NOTICE_TIME;
        }

        @Override
        public String toString()
        {
            // Appends a semicolon after the record text.
            return toSkyData().toString() + ";";
        }

        public void enableNotice(boolean b)
        {
            notice = b;
        }

        /**
         * LIVE covers the half-open range from start_time up to end_time. With start 1000 and end
         * 5000: cur 999 gives NOTSTART, 1000 and 4999 give LIVE, and 5000 gives END.
         */
        public void updateState(long cur)
        {
            if (cur < start_time)
            {
                state = STATE.NOTSTART;
            }
            else if (cur >= start_time && cur < end_time)
            {
                state = STATE.LIVE;
            }
            else
            {
                state = STATE.END;
            }
        }

        @Override
        public SkyData toSkyData()
        {
            // notice, notice_time and state are not written; the constructors recompute
            // notice_time from start_time after reading.
            SkyData data = super.toSkyData();
            if (bAdd)
            {
                data.add("channel_id", channel_id);
                data.add("channel_name", channel_name);
                data.add("programme_id", programme_id);
                data.add("programme_name", programme_name);
                data.add("start_time", String.valueOf(start_time));
                data.add("end_time", String.valueOf(end_time));
            }
            return data;
        }

        @Override
        public boolean fromSkyData(SkyData data)
        {
            if (super.fromSkyData(data))
            {
                try
                {
                    channel_id = data.getString("channel_id");
                    channel_name = data.getString("channel_name");
                    programme_id = data.getString("programme_id");
                    programme_name = data.getString("programme_name");
                    // A missing or non-numeric value makes parseLong throw; it is caught below and
                    // gives false.
                    start_time = Long.parseLong(data.getString("start_time"));
                    end_time = Long.parseLong(data.getString("end_time"));
                    return true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected String getVersion()
        {
            return TYPE;
        }
    }

    /**
     * The first toString caches cat's record. The clone shares that record and the Date, so catc
     * prints the same content, including index 2.
     */
    public static void main(String[] args)
    {
        Date AA = new Date();
        Channel cat = new Channel();
        cat.setIndex(2);
        cat.setName("bbb");
        cat.setObject(AA);

        System.out.println(AA);
        System.out.println(cat.toString());

        Channel catc = (Channel) cat.clone();
        System.out.println(catc.index + " " + catc.id + " " + catc.name);
        System.out.println(catc.toString());
        System.out.println(catc.<Date>getObject(Date.class));
    }
}
