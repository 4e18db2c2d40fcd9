/*
 * Holds one evaluation outcome handed to EvaluateCallback.onResult. It carries an overall float
 * score, per-word integer scores in details, audio locations, recognized text, timing and VAD
 * fields, and engine-specific data. The fields are public and also exposed through getters and
 * setters. @Keep stops the shrinker from removing or renaming the class and its members.
 */
package com.cyvonex.libraryeva.model;

import androidx.annotation.Keep;

import com.cyvonex.libraryeva.chivox.model.ChivoxResult;

import java.io.File;
import java.util.ArrayList;

@Keep
public class EvResult {

    /**
     * riskLevel is a plain String. These constants are the values offered for it, but nothing in
     * this class restricts it to them.
     */
    public static final String RISK_LEVEL_PASS = "PASS";
    public static final String RISK_LEVEL_REVIEW = "REVIEW";
    public static final String RISK_LEVEL_REJECT= "REJECT";
    /**
     * The overall score is a float, while the per-word scores in Item are ints.
     */
    public float score;
    public String longTermUrl;
    public String audioUrl;
    public String recognitionStr;
    public String tips;
    /**
     * Never initialized here, so it stays null until setDetails is called.
     */
    public ArrayList<Item> details;
    public long start;
    public long end;
    public int vadStatus;
    public long total;
    /**
     * The getter is isLast() and the setter is setLast(), which differ from the field's name
     * pattern.
     */
    public boolean isLast;
    public EvaluateParam param;
    public String type;
    public String serverResult;
    public String riskLevel;

    public ChivoxResult chivoxResult;

    public File recordFile;



    /**
     * Marked deprecated. recordFile is the other File field in this class.
     */
    @Deprecated
    public File wavFile;

    /**
     * Stored and returned unchanged. This class gives it no format.
     */
    public String scoreID;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getLongTermUrl() {
        return longTermUrl;
    }

    public void setLongTermUrl(String longTermUrl) {
        this.longTermUrl = longTermUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getRecognitionStr() {
        return recognitionStr;
    }

    public void setRecognitionStr(String recognitionStr) {
        this.recognitionStr = recognitionStr;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public ArrayList<Item> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<Item> details) {
        this.details = details;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getVadStatus() {
        return vadStatus;
    }

    public void setVadStatus(int vadStatus) {
        this.vadStatus = vadStatus;
    }

    public File getWavFile() {
        return wavFile;
    }

    public void setWavFile(File wavFile) {
        this.wavFile = wavFile;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public String getScoreID() {
        return scoreID;
    }

    public void setScoreID(String scoreID) {
        this.scoreID = scoreID;
    }

    public ChivoxResult getChivoxResult() {
        return chivoxResult;
    }

    public void setChivoxResult(ChivoxResult chivoxResult) {
        this.chivoxResult = chivoxResult;
    }

    public File getRecordFile() {
        return recordFile;
    }

    public void setRecordFile(File recordFile) {
        this.recordFile = recordFile;
    }


    public EvaluateParam getParam() {
        return param;
    }

    public void setParam(EvaluateParam param) {
        this.param = param;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServerResult() {
        return serverResult;
    }

    public void setServerResult(String serverResult) {
        this.serverResult = serverResult;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    /**
     * Pairs one word with its integer score. A list of these forms details in EvResult.
     */
    @Keep
    public static class Item {
        public String word;
        public int score;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }

}
