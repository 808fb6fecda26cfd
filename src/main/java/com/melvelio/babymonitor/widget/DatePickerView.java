/*
 * Shows a month calendar as a 42-cell grid with previous and next arrows, and lets the user pick
 * one day from those marked as having data. The view keeps two separate states: the displayed year
 * and month, which the arrows move, and the checked year, month and day, which change only through
 * a cell tap or setCurrentDate. Each time the displayed month changes, getDayOfMonthFormat builds
 * a 6x7 table, a fresh DateAdapter flattens it onto the grid, and setTile updates the title. The
 * inner adapter reads the checked fields and the data-day list to style cells, and writes the
 * checked fields on a tap. Saved state keeps the checked date and the data days across recreation.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.util.DateFormatUtils;
import com.melvelio.babymonitor.util.UiUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerView extends LinearLayout implements View.OnClickListener {

    private GridView recordGridView;
    /**
     * Row-major 6x7 table of day numbers for the displayed month, including spill-over days from
     * the neighbouring months, so all 42 cells hold a number.
     */
    private int[][] days = new int[6][7];
    private DateAdapter dateAdapter;
    /**
     * Displayed year and month, with the month 1-based (1..12); these move with the arrow buttons
     * independently of the checked date below.
     */
    private int year;
    private int month;
    private ImageView recordLeft;
    private ImageView recordRight;
    private TextView recordTitle;
    /**
     * Checked date fields, month 1-based; they start as today and DateAdapter reads them to
     * highlight a cell.
     */
    private int checkedYear;
    private int checkedDay;
    private int checkedMonth;
    private MonthChangeListener mNextMonthListener;
    private MonthChangeListener mPrevMonthListener;
    private DateChangeListener mDateChangeListener;
    /**
     * Days of the displayed month that have data, stored without leading zeros so they match the
     * adapter's plain day text; any day missing from this list is greyed and ignores taps.
     */
    private List<String> haveDataDays;

    public DatePickerView(Context context) {
        this(context, null);

    }

    public DatePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The layout is inflated with this view as parent, so its views become children. initData
        // must run before initView because the first grid is built from year and month, and
        // initEvent must run last because the arrow views are only looked up in initView.
        View view = View.inflate(context, R.layout.layout_date_picker, this);
        initData();
        initView(view);
        initEvent();
    }

    private void initData() {
        year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to match the 1..12 convention used everywhere
        // else here.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        checkedYear = year;
        checkedMonth = month;
        checkedDay = Calendar.getInstance().get(Calendar.DATE);
        haveDataDays = new ArrayList<>();
    }

    /**
     * Moves both the displayed month and the checked date to the given values (month 1-based) and
     * rebuilds the grid; the data-day list is left unchanged.
     */
    public void setCurrentDate(int year, int month, int day) {
        this.year = year;
        checkedYear = year;
        this.month = month;
        checkedMonth = month;
        this.checkedDay = day;
        days = getDayOfMonthFormat(year, month);
        dateAdapter = new DateAdapter(getContext(), days, year, month);
        recordGridView.setAdapter(dateAdapter);
        setTile();
    }

    private void initEvent() {
        recordLeft.setOnClickListener(this);
        recordRight.setOnClickListener(this);
    }

    private void initView(View view) {
        recordGridView = view.findViewById(R.id.record_gridView);
        days = getDayOfMonthFormat(year, month);
        dateAdapter = new DateAdapter(getContext(), days, year, month);
        recordGridView.setAdapter(dateAdapter);
        recordGridView.setVerticalSpacing((int) UiUtil.getDimension(R.dimen.dp_5));
        // Grid-level item clicks are switched off; taps are handled by the listener that each
        // cell's TextView gets in DateAdapter.getView.
        recordGridView.setEnabled(false);
        recordLeft = view.findViewById(R.id.record_left);
        recordRight = view.findViewById(R.id.record_right);
        recordTitle = view.findViewById(R.id.record_title);
        setTile();
    }

    /**
     * Builds year-month-day text with an 08:00 time and converts it to a long through
     * DateFormatUtils.str2Long; that helper holds the parse rules.
     */
    public long getDate() {
        String date = checkedYear + "-" + checkedMonth + "-" + checkedDay;
        return DateFormatUtils.str2Long(date + " 08:00", true);
    }

    public void setHaveDataDays(List<String> days) {
        haveDataDays.clear();
        if (days != null) {
            for (int i = 0; i < days.size(); i++) {
                // Going through Integer drops leading zeros, so "05" is stored as "5" to match the
                // cell text; a non-numeric entry throws NumberFormatException part way through,
                // after the list was already cleared.
                haveDataDays.add("" + Integer.valueOf(days.get(i)));
            }
        }
        // Redraws the current adapter so the greying and clickability follow the new list.
        dateAdapter.notifyDataSetChanged();
    }

    public void setNextClickListener(MonthChangeListener nextMonthClickListener) {
        this.mNextMonthListener = nextMonthClickListener;
    }

    public void setPrevClickListener(MonthChangeListener prevMonthListener) {
        this.mPrevMonthListener = prevMonthListener;
    }

    public void setOnDateChangeListener(DateChangeListener listener){
        this.mDateChangeListener = listener;
    }

    /**
     * Returns the checked date zero-padded; for example, month 3 and day 5 give "-03-05" after the
     * year.
     */
    public String getCheckedDate(){
        //2017-08-10
        String date = "";
        date += checkedYear + "-";
        if (checkedMonth < 10) {
            date += "0";
        }
        date += checkedMonth + "-";
        if (checkedDay < 10) {
            date += "0";
        }
        date += checkedDay;
        return date;
    }

    /**
     * Advances the displayed month, wrapping December to January of the next year, and rebuilds
     * the day table; the checked date is not touched.
     */
    private int[][] nextMonth() {
        if (month == 12) {
            month = 1;
            year = year + 1;
        } else {
            month = month + 1;
        }
        this.days = getDayOfMonthFormat(year, month);
        return days;
    }

    /**
     * Mirror of nextMonth: January wraps to December of the previous year.
     */
    private int[][] prevMonth() {
        if (month == 1) {
            month = 12;
            year = year - 1;
        } else {
            month = month - 1;
        }
        this.days = getDayOfMonthFormat(year, month);
        return days;
    }

    /**
     * The title is year-month with the month zero-padded, so month 7 shows as "-07" after the
     * year.
     */
    private void setTile() {
        String tile = "";
        tile = year + "-";
        if (month > 9) {
            tile += month;
        } else {
            tile += "0" + month;
        }
        recordTitle.setText(tile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_left: {
                // The listener gets the new displayed year and month before the grid is rebuilt;
                // the new adapter reads the outer data-day list, so a list set from the callback
                // still applies to the rebuilt grid.
                days = prevMonth();
                if (mPrevMonthListener != null) {
                    mPrevMonthListener.onChange(year, month);
                }
                // A new adapter is needed because DateAdapter copies the table, year and month
                // when it is built.
                dateAdapter = new DateAdapter(getContext(), days, year, month);
                recordGridView.setAdapter(dateAdapter);
                setTile();
                break;
            }
            case R.id.record_right: {
                days = nextMonth();
                if (mNextMonthListener != null) {
                    mNextMonthListener.onChange(year, month);
                }
                dateAdapter = new DateAdapter(getContext(), days, year, month);
                recordGridView.setAdapter(dateAdapter);
                setTile();
                break;
            }
        }
    }

    private void checkNextMonth() {
        int nextYear = year;
        int nextMonth = 1;
        if (month == 12) {
            nextYear = year + 1;
        } else {
            nextMonth = month + 1;
        }
        long currentTime = new Date().getTime();
        if (DateFormatUtils.str2Long(nextYear + "-" + nextMonth + "-01", false) > currentTime) {
            recordRight.setVisibility(View.GONE);
        } else {
            recordRight.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 日以格式化后的形式输出
     *
     * @param year
     * @param month
     * @return
     */
    public int[][] getDayOfMonthFormat(int year, int month) {

        // month - 1 converts back to Calendar's 0-based month. Day 1 gives the weekday the month
        // starts on (Sunday 1 through Saturday 7), so the grid's first column is Sunday.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, 1);
        int[][] days = new int[6][7];
        int weekdays = cal.get(Calendar.DAY_OF_WEEK);
        int maxDayOfMonth = getDaysOfMonth(year, month);
        int maxDayOfLastMonth = getLastDaysOfMonth(year, month);
        int tempDays = 1;
        int endDays = 1;
        for (int i = 0; i < days.length; i++) {
            for (int j = 0; j < days[i].length; j++) {
                // Cells before the first weekday get the tail of the previous month: a month
                // starting on Wednesday (weekdays 4) after a 31-day month fills j 0..2 with
                // 31-4+2+j, that is 29, 30, 31.
                if (i == 0 && j < weekdays - 1) {
                    days[i][j] = maxDayOfLastMonth - weekdays + 2 + j;
                } else if (tempDays <= maxDayOfMonth) {
                    days[i][j] = tempDays;
                    tempDays++;
                } else {
                    days[i][j] = endDays;
                    endDays++;
                }
            }
        }
        return days;
    }

    /**
     * Gives the day count of the previous month, treating month 1 as December of the year before.
     */
    public int getLastDaysOfMonth(int year, int month) {
        if (month == 1) {
            return getDaysOfMonth(year - 1, 12);
        }
        return getDaysOfMonth(year, month - 1);
    }

    /**
     * The month is 1-based; any value outside 1..12 returns -1.
     */
    public int getDaysOfMonth(int year, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                return isLeap(year) ? 29 : 28;
        }
        return -1;
    }

    /**
     * Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400, is leap; a year
     * divisible by 100 but not by 400 is not.
     */
    public boolean isLeap(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }


    /**
     * Called with the new displayed year and 1-based month after an arrow tap.
     */
    public interface MonthChangeListener {
        void onChange(int year, int month);
    }

    /**
     * Called with the checked year, 1-based month and day after a tap on a cell that has data.
     */
    public interface DateChangeListener{
        void onChange(int year, int month, int date);
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State not produced by this class's onSaveInstanceState goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState s = (SavedState) state;
        this.checkedYear = s.checkedYear;
        this.checkedMonth = s.checkedMonth;
        this.checkedDay = s.checkedDay;
        // The data days are restored first. setCurrentDate then moves the displayed month back to
        // the checked month and builds a new adapter that reads the restored list.
        this.setHaveDataDays(s.haveDataDays);
        setCurrentDate(checkedYear, checkedMonth, checkedDay);
        super.onRestoreInstanceState(s.getSuperState());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.checkedYear = this.checkedYear;
        savedState.checkedMonth = this.checkedMonth;
        savedState.checkedDay = this.checkedDay;
        // A copy is taken so later changes to the live list do not alter the saved state.
        savedState.haveDataDays = new ArrayList<>(this.haveDataDays);
        return savedState;
    }

    public static class SavedState extends BaseSavedState {

        int checkedYear;
        int checkedMonth;
        int checkedDay;
        List<String> haveDataDays;

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Fields must be written in the same order that the Parcel constructor reads them.
            super.writeToParcel(out, flags);
            out.writeInt(this.checkedYear);
            out.writeInt(this.checkedMonth);
            out.writeInt(this.checkedDay);
            out.writeStringList(haveDataDays);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.checkedYear = in.readInt();
            this.checkedMonth = in.readInt();
            this.checkedDay = in.readInt();
            this.haveDataDays = new ArrayList<>();
            in.readStringList(haveDataDays);
        }



        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    /**
     * Non-static, so it can read the outer checked date and data-day list, and write the checked
     * date on a tap.
     */
    public class DateAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Flattened copy of the 6x7 table; position p maps to row p / 7, column p % 7.
         */
        private int[] days = new int[42];
        private Context context;
        private int year;
        private int month;

        public DateAdapter(Context context, int[][] dayArr, int year, int month) {
            this.context = context;
            int a = 0;
            for (int i = 0; i < dayArr.length; i++) {
                for (int j = 0; j < dayArr[i].length; j++) {
                    days[a] = dayArr[i][j];
                    a++;
                }
            }
            this.year = year;
            this.month = month;
        }

        @Override
        public int getCount() {
            return days.length;
        }

        @Override
        public Object getItem(int position) {
            return days[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView date_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean isNextOrLastData = false;
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.grid_date_picker_item, null);
                holder = new ViewHolder();
                holder.date_item = convertView.findViewById(R.id.date_item);
                convertView.setTag(holder);
                holder.date_item.setOnClickListener(this);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The flag is reset because a recycled view may still carry it from another cell.
            holder.date_item.setTag(false);
            // 判断是否为下月或者上月
            isNextOrLastData = (position < 7 && days[position] > 20) || (position > 20 && days[position] < 15);
            isNextOrLastData = isNextOrLastData || haveDataDays == null;
            // Any day whose text is not in the data list is also treated as unavailable, so an
            // empty list greys every cell.
            isNextOrLastData = isNextOrLastData || !haveDataDays.contains(""+days[position]);
            if (isNextOrLastData) {
                holder.date_item.setBackground(null);
                holder.date_item.setTextColor(UiUtil.getColor(R.color.color_B2B2B2));
                // True marks the cell as not selectable for onClick below.
                holder.date_item.setTag(true);
            } else if (checkedYear == year && checkedMonth == month && checkedDay == days[position]) {
                holder.date_item.setBackgroundResource(R.drawable.main_my_device_share);
                holder.date_item.setTextColor(UiUtil.getColor(R.color.white));
            } else {
                holder.date_item.setBackground(null);
                holder.date_item.setTextColor(UiUtil.getColor(R.color.black));
            }
            holder.date_item.setText("" + days[position]);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The tag is set in getView; true means the cell is greyed and the tap is ignored.
            boolean notData = (boolean) v.getTag();
            if(notData){
                return;
            }
            TextView checkTv = (TextView) v;
            checkedYear = year;
            checkedMonth = month;
            // The day comes from the cell text and the year and month from this adapter, because
            // the checked month may differ from the displayed one until this tap.
            checkedDay = Integer.parseInt(checkTv.getText().toString());
            if (mDateChangeListener != null) {
                mDateChangeListener.onChange(checkedYear, checkedMonth, checkedDay);
            }
            // Redraws so the old highlight clears and the newly checked cell gets the highlight.
            notifyDataSetChanged();
        }
    }

}
