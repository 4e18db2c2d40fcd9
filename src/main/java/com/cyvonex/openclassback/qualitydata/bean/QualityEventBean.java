/*
 * Body of a playback-event upload posted by QualityUploadApi.postEvent: a list of records, each
 * wrapping one ValueBean. A ValueBean carries item_type, event, event_info, videotm, videodur and
 * duration on top of the fields it inherits from ValueBaseBean. All values are strings, so any
 * numbers travel as text. toString nests through the list, so a whole batch logs as one line.
 */
package com.cyvonex.openclassback.qualitydata.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class QualityEventBean {

    /**
     * A null list prints as "records=null" in toString rather than failing.
     */
    public List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        return "QualityEventBean{" +
                "records=" + records +
                '}';
    }

    @Keep
    public static class RecordsBean {


        public ValueBean value;

        public ValueBean getValue() {
            return value;
        }

        public void setValue(ValueBean value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "RecordsBean{" +
                    "value=" + value +
                    '}';
        }

        @Keep
        public static class ValueBean extends ValueBaseBean{

            public String item_type;
            public String event;
            public String event_info;
            public String videotm;
            public String videodur;
            /**
             * Starts as an empty string rather than null, so an unset duration prints as
             * duration='' whereas the other unset fields print as 'null'.
             */
            public String duration = "";

            public String getDuration() {
                return duration;
            }

            public String getEvent() {
                return event;
            }

            public String getEvent_info() {
                return event_info;
            }

            public String getItem_type() {
                return item_type;
            }

            public String getVideodur() {
                return videodur;
            }

            public String getVideotm() {
                return videotm;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setEvent(String event) {
                this.event = event;
            }

            public void setEvent_info(String event_info) {
                this.event_info = event_info;
            }

            public void setItem_type(String item_type) {
                this.item_type = item_type;
            }

            public void setVideodur(String videodur) {
                this.videodur = videodur;
            }

            public void setVideotm(String videotm) {
                this.videotm = videotm;
            }

            @Override
            public String toString() {
                // Lists only this class's own six fields; inherited ValueBaseBean fields such as
                // user_id and tm are not shown, unlike the heartbeat bean's toString.
                return "ValueBean{" +
                        "item_type='" + item_type + '\'' +
                        ", event='" + event + '\'' +
                        ", event_info='" + event_info + '\'' +
                        ", videotm='" + videotm + '\'' +
                        ", videodur='" + videodur + '\'' +
                        ", duration='" + duration + '\'' +
                        '}';
            }
        }
    }
}
