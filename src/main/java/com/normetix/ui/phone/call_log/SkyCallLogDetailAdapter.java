/*
 * Adapts a list of calls into detail rows, each showing a relative date label, a direction icon
 * and a duration. The caller supplies the CallerInfo list in the constructor and can replace it
 * with updateDetail, which also redraws the list. getView turns each entry's date into a label
 * through isYeaterday and its length into hours, minutes and seconds through formatDuration.
 */
package com.normetix.ui.phone.call_log;

import android.content.Context;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.normetix.models.CallerInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SkyCallLogDetailAdapter extends BaseAdapter
{
  private static final String TAG = "SkyCallLogDetailAdapter";
  private Context mContext;
  private List<CallerInfo> mInfos;
  private LayoutInflater mInflater = null;
  
  public SkyCallLogDetailAdapter(Context cx,List<CallerInfo> list)
  {
    mContext = cx;
    mInfos = list;
    mInflater = 
        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }
  public void updateDetail(List<CallerInfo> list)
  {
    mInfos = list;
    notifyDataSetChanged();
  }
  @Override
  public int getCount()
  {
    return mInfos.size();
  }

  @Override
  public Object getItem(int position)
  {
    // Returns the position itself rather than the CallerInfo, so callers that want the entry must
    // index their own list.
    return position;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    CallerInfo info = mInfos.get(position);
    CallLogDetialHolder holder;
    if (convertView == null)
    {
      convertView = mInflater.inflate(R.layout.sky_calllog_detail_item, null);
      holder = new CallLogDetialHolder();
      holder.mDate =  (TextView)convertView.findViewById(R.id.date);
      holder.mType =  (ImageView)convertView.findViewById(R.id.type);
      holder.mDuration =  (TextView)convertView.findViewById(R.id.duration);
      convertView.setTag(holder);
    }
    else
    {
      holder = (CallLogDetialHolder)convertView.getTag();
    }
    // The date is printed as yyyy-MM-dd HH:mm and parsed back, giving a Date without seconds plus
    // the string whose fixed offsets isYeaterday reads; if parsing fails, the full string is
    // shown.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    String dateString = formatter.format(info.date);
    try
    {
      Date date = formatter.parse(dateString);
      dateString =  isYeaterday(date,dateString,null);
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
    holder.mDate.setText(dateString);
    // Negative durations are shown as zero.
    holder.mDuration.setText(formatDuration(info.duration < 0 ? 0 : info.duration));
    switch (info.type)
    {
      case CallLog.Calls.INCOMING_TYPE:
        holder.mType.setImageResource(R.drawable.sky_call_in_flag);
        break;
      case CallLog.Calls.OUTGOING_TYPE:
        holder.mType.setImageResource(R.drawable.sky_call_out_flag);
        break;
      case CallLog.Calls.MISSED_TYPE:
        holder.mType.setImageResource(R.drawable.sky_call_miss_flag);
        break;
      // Unknown call types fall back to the incoming icon.
      default:
        holder.mType.setImageResource(R.drawable.sky_call_in_flag);
    }
    return convertView;
  }

  private class CallLogDetialHolder {
    TextView mDate;
    ImageView mType;
    TextView mDuration;
  }
  private String addZeroPrefix(long number)
  {
    // Pads to two digits: 7 gives 07, while 12 stays 12.
    return number < 10 ? "0" + number : "" + number;
  }
  
  private String formatDuration(long elapsedSeconds) {
    long hours = 0;
    long minutes = 0;
    long seconds = 0;

    // For 3725 seconds this gives 1 hour with 125 seconds left, then 2 minutes and 5 seconds, so
    // 1时2分5秒. Below an hour the hour part is left out, so 65 gives 1分5秒.
    hours = elapsedSeconds / 3600;
    elapsedSeconds = elapsedSeconds % 3600;
    minutes = elapsedSeconds / 60;
    elapsedSeconds = elapsedSeconds % 60;
    seconds = elapsedSeconds;
    StringBuffer sBuffer = new StringBuffer();
    if(hours > 0)
    {
      sBuffer.append("" + hours);
      sBuffer.append("时");
    }
    sBuffer.append("" +  minutes);
    sBuffer.append("分");
    sBuffer.append("" + seconds);
    sBuffer.append("秒");
    return sBuffer.toString();
  }
  
  
  private String isYeaterday(Date oldTime, String olddatestr,Date newTime) throws ParseException {
    String s;

    // A null newTime means the comparison is made against the current time.
    Date date = newTime == null ? new Date() : newTime;

    SimpleDateFormat format0 = new SimpleDateFormat(
        "yyyy-MM-dd");
    String todayStr = format0.format(date);

    // Year, month and day are read at offsets 0-4, 5-7 and 8-10, positions shared by yyyy-MM-dd
    // and the yyyy-MM-dd HH:mm input.
    int oldyear = Integer.valueOf(olddatestr.substring(0, 4));
    int nowyear = Integer.valueOf(todayStr.substring(0, 4));

    // Entries from an earlier year show only year and month.
    if (nowyear - oldyear >= 1) {
      SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM");
      s = format2.format(oldTime);
      return s;
    } else {

      int oldmonth = Integer.valueOf(olddatestr.substring(5, 7));
      int nowmonth = Integer.valueOf(todayStr.substring(5, 7));
      // Within the same year, any earlier month also shows year and month, so the last day of the
      // previous month is not labelled yesterday.
      if (nowmonth - oldmonth >= 1) {
        SimpleDateFormat format2 = new SimpleDateFormat(
            "yyyy-MM");
        s = format2.format(oldTime);
        return s;
      } else {

        int oldday = Integer.valueOf(olddatestr.substring(8, 10));
        int nowday = Integer.valueOf(todayStr.substring(8, 10));
        // The same day shows only the time and the day before shows the yesterday label. Any other
        // day this month shows month and day, so today 15 and entry 10 gives MM-dd.
        if (nowday - oldday == 0) {
          SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
          s = format1.format(oldTime);
          return s;
        }
        if (nowday - oldday == 1) {
          s = "昨天";
          return s;
        } else {
          SimpleDateFormat format2 = new SimpleDateFormat(
              "MM-dd");
          s = format2.format(oldTime);
          return s;
        }

      }
    }
  }
}
