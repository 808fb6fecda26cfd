// Stand-in for the Tuya camera SDK's callback of the cloud-storage queries.
package com.tuya.smart.camera.middleware.cloud;

import com.tuya.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.middleware.cloud.bean.TimeRangeBean;

import java.util.List;

public interface ICloudCacheManagerCallback {
    void getCloudStatusSuccess(int status);

    void getCloudSecret(String key);

    void getAuthorityGet(String authorityJson);

    void getCloudConfigDataTags(String tags);

    void getCloudDayList(List<CloudDayBean> list);

    void getTimePieceInfoByTimeSlice(List<TimePieceBean> list);

    void getMotionDetectionByTimeSlice(List<TimeRangeBean> list);

    void onError(int errCode);
}
