/*
 * Body of a playback-heartbeat upload posted by QualityUploadApi.postHeartbeat: a list of records,
 * each wrapping one ValueBean. A ValueBean carries event, videotm, videodur and seq strings on top
 * of the fields it inherits from ValueBaseBean. The shape mirrors QualityEventBean, but the value
 * has seq in place of item_type, event_info and duration. toString nests through the list, so a
 * whole batch logs as one line.
 */
package com.cyvonex.openclassback.qualitydata.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class QualityHeartBean {

    public List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        return "QualityHeartBean{" +
                "records=" + records +
                '}';
    }

    @Keep
    public static class RecordsBean {


        /**
         * A record whose value is null prints as value=null in toString.
         */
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
        public static class ValueBean extends ValueBaseBean {

            public String event;
            public String videotm;
            public String videodur;
            public String seq;

            public String getEvent() {
                return event;
            }

            public String getSeq() {
                return seq;
            }

            public String getVideodur() {
                return videodur;
            }

            public String getVideotm() {
                return videotm;
            }

            public void setEvent(String event) {
                this.event = event;
            }

            public void setSeq(String seq) {
                this.seq = seq;
            }

            public void setVideodur(String videodur) {
                this.videodur = videodur;
            }

            public void setVideotm(String videotm) {
                this.videotm = videotm;
            }

            @Override
            public String toString() {
                // Prints the own fields and then seven inherited from ValueBaseBean, product
                // through tm; each unset one appears as 'null'.
                return "ValueBean{" +
                        "event='" + event + '\'' +
                        ", videotm='" + videotm + '\'' +
                        ", videodur='" + videodur + '\'' +
                        ", seq='" + seq + '\'' +
                        ", product='" + product + '\'' +
                        ", user_id='" + user_id + '\'' +
                        ", app_name='" + app_name + '\'' +
                        ", trace_id='" + trace_id + '\'' +
                        ", classroom='" + classroom + '\'' +
                        ", device='" + device + '\'' +
                        ", tm='" + tm + '\'' +
                        '}';
            }
        }
    }
}
