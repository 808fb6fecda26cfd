package com.melvelio.babymonitor.bean;

/**
 * One data point value of a device. state: 1 = cached value read at init, 2 = live report from
 * the device, 3 = just sent by the app (0 = not set).
 */
public class DeviceDpBean<T> {
    private String dp;
    private T data;
    private int state;
    private boolean formUser;

    /**
     * Returns null when there is no value.
     */
    public static <T> DeviceDpBean<T> buildDpBean(String dp, T data) {
        return buildDpBean(dp, data, 0);
    }

    public static <T> DeviceDpBean<T> buildDpBean(String dp, T data, int state) {
        if (data == null) {
            return null;
        }
        DeviceDpBean<T> bean = new DeviceDpBean<>();
        bean.setDp(dp);
        bean.setData(data);
        bean.setState(state);
        return bean;
    }

    /**
     * Converts numeric data that came as another type (Gson's Double, a Long or a String) to an
     * Integer, keeping dp, state and the user mark.
     */
    public static DeviceDpBean<Integer> transformDpBean(DeviceDpBean<?> bean) {
        Object value = bean.getData();
        DeviceDpBean<Integer> result = new DeviceDpBean<>();
        result.setDp(bean.getDp());
        result.setState(bean.getState());
        result.setFormUser(bean.formUser);
        if (value instanceof Number) {
            result.setData(((Number) value).intValue());
        } else if (value != null) {
            result.setData((int) Double.parseDouble(value.toString().trim()));
        }
        return result;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Marks a report that answers the app's own write.
     */
    public void setFormUser(boolean formUser) {
        this.formUser = formUser;
    }
}
