/*
 * Uploads one local file to a CDN through a chain of asynchronous steps and reports it to the
 * cloud platform, with a separate abnormal-event report beside it. uploadFile builds the token
 * request and calls requestToken. TokenRequestSubscriber passes a valid token to dispatchUpload,
 * which maps the requested keys to granted keys and starts the upload with UploadCallback2. On
 * success that callback calls reportUploadComplete, and UploadCompleteSubscriber hands the file
 * address to the caller and then calls saveResult. Each request is sent with the NEW scheduler and
 * its subscriber runs the next step, so these methods return before any result arrives and the
 * caller's IscpCallback hears the outcome later.
 */
package cloud.fendalix.upload;

import android.content.Context;

import cdn.transfer.upload.manager.UploadManager;
import cdn.transfer.upload.util.TokenUtils;
import com.cyvonex.iscp.common.IscpSchedulerEnum;
import com.cyvonex.iscp.engine.report.callback.IscpCallback;
import com.cyvonex.iscp.httpserve.httpframe.model.Response;
import com.cyvonex.iscp.httpserve.httpframe.model.TokenResponse;
import com.cyvonex.iscp.httpserve.httpframe.request.AbnormalReportRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.SaveResultRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.UploadCompleteRequest;
import com.cyvonex.iscp.httpserve.httpframe.request.UploadGetTokenRequest;

import app.config3.EvLog;
import sdk.speech.cloud.net.client.RequestClient;
import sdk.speech.cloud.report.upload.audio.PcmToWavConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IscpUploader
{

    /**
     * Every subscriber and callback in this package reads this through getTag; it is public and
     * not final, so changing it changes the tag of all later log lines.
     */
    public static String tag = "com.cyvonex.iscp.engine.report.IscpReporter";

    public IscpUploader()
    {
    }

    public static String getTag()
    {
        return tag;
    }

    /**
     * Starts the CDN upload once a token is held: the file paths in list and the granted keys are
     * passed in the same order, so each key names the file at its index.
     */
    public static void uploadWithToken(String scoreId, Response<TokenResponse> response, UploadGetTokenRequest uploadgettokenrequest, UploadManager uploadmanager, List<String> list, RequestClient requestclient, IscpCallback<String> ispcallback)
    {
        String accessToken = response.getData().getAccessToken();
        Map map = response.getData().getKeys();
        // Translate the requested keys into the keys granted by the token response
        ArrayList arraylist = new ArrayList();
        Iterator iterator = uploadgettokenrequest.getKeys().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            String key = (String)iterator.next();
            // A requested key with no entry in the map adds null at its position, which keeps the
            // list the same length and order as the requested keys.
            arraylist.add(map.get(key));
        } while (true);
        String appId = uploadgettokenrequest.getAppId();
        EvLog.logVerbose(tag, "======>\u4E0A\u4F20CDN\u6587\u4EF6: ");
        // UploadCallback2 receives the granted keys, not the requested ones, so the complete and
        // save steps use the server's keys.
        uploadmanager.upload(accessToken, list, arraylist, new UploadCallback2(scoreId, appId, accessToken, arraylist, requestclient, ispcallback));
    }

    public static void dispatchUpload(String scoreId, Response response, UploadGetTokenRequest uploadgettokenrequest, UploadManager uploadmanager, List list, RequestClient requestclient, IscpCallback ispcallback)
    {
        uploadWithToken(scoreId, response, uploadgettokenrequest, uploadmanager, list, requestclient, ispcallback);
    }

    public static void reportUploadComplete(String scoreId, String appId, String accessToken, List list, RequestClient requestclient, IscpCallback ispcallback)
    {
        sendUploadComplete(scoreId, appId, accessToken, list, requestclient, ispcallback);
    }

    public static void saveResult(String scoreId, String appId, List list, String audioUrl, RequestClient requestclient)
    {
        sendSaveResult(scoreId, appId, list, audioUrl, requestclient);
    }

    /**
     * Returns as soon as the token request is sent; the outcome arrives later on ispcallback as
     * onSuccess with a file address or as onFail.
     */
    public static void uploadFile(Context context, String appId, String scoreId, String filePath, IscpCallback<String> ispcallback)
    {
        UploadManager uploadmanager = UploadManager.getInstance(context);
        // Each call builds its request token from a fresh random UUID with the dashes removed,
        // together with appId.
        String requestToken = TokenUtils.buildToken(UUID.randomUUID().toString().replaceAll("-", ""), appId);
        ArrayList arraylist = new ArrayList();
        arraylist.add(filePath);
        // The upload key is the score id with the file's extension
        ArrayList arraylist1 = new ArrayList();
        // Everything after the last dot is taken as the extension, e.g. scoreId s1 and path
        // /data/rec.wav give the key s1.wav.
        arraylist1.add((new StringBuilder()).append(scoreId).append(".").append(filePath.substring(filePath.lastIndexOf(".") + 1)).toString());
        RequestClient requestclient = new RequestClient();
        UploadGetTokenRequest uploadgettokenrequest = new UploadGetTokenRequest();
        uploadgettokenrequest.setAppId(appId);
        uploadgettokenrequest.setKeys(arraylist1);
        uploadgettokenrequest.setRequestToken(requestToken);
        requestToken(scoreId, uploadmanager, arraylist, arraylist1, requestclient, uploadgettokenrequest, ispcallback);
    }

    public static void sendUploadComplete(String scoreId, String appId, String accessToken, List<String> list, RequestClient requestclient, IscpCallback<String> ispcallback)
    {
        EvLog.logVerbose(tag, "======> \u5411\u4E91\u5E73\u53F0\u62A5\u544A\u4E0A\u4F20\u5B8C\u6BD5");
        UploadCompleteRequest uploadcompleterequest = new UploadCompleteRequest();
        uploadcompleterequest.setAppId(appId);
        uploadcompleterequest.setAccessToken(accessToken);
        uploadcompleterequest.setKeys(list);
        // UploadCompleteSubscriber reports this step's result to ispcallback and starts the save
        // step.
        requestclient.send(uploadcompleterequest, IscpSchedulerEnum.NEW).subscribe(new UploadCompleteSubscriber(list, ispcallback, scoreId, appId, requestclient));
    }

    public static void sendSaveResult(String scoreId, String appId, List<String> list, String audioUrl, RequestClient requestclient)
    {
        SaveResultRequest saveresultrequest = new SaveResultRequest();
        saveresultrequest.setAppId(appId);
        saveresultrequest.setScoreId(scoreId);
        saveresultrequest.setAudioUrl(audioUrl);
        EvLog.logDebug(tag, saveresultrequest.getScoreId());
        // The keys in list are not placed in the request; SaveResultSubscriber uses them only in
        // its error log, and nothing in this step reports to a caller callback.
        requestclient.send(saveresultrequest, IscpSchedulerEnum.NEW).subscribe(new SaveResultSubscriber(scoreId, appId, list));
    }

    public static String convertPcmToWav(String pcmPath)
    {
        // String.replace changes every occurrence of .pcm, e.g. /data/rec.pcm becomes
        // /data/rec.wav; the converter writes the WAV file before the new path is returned.
        String wavPath = pcmPath.replace(".pcm", ".wav");
        (new PcmToWavConverter()).convert(pcmPath, wavPath);
        return wavPath;
    }

    public static void requestToken(String scoreId, UploadManager uploadmanager, List<String> list, List<String> list1, RequestClient requestclient, UploadGetTokenRequest uploadgettokenrequest, IscpCallback<String> ispcallback)
    {
        // list1 is not passed on, because the keys are read back later from uploadgettokenrequest.
        requestclient.send(uploadgettokenrequest, IscpSchedulerEnum.NEW).subscribe(new TokenRequestSubscriber(scoreId, ispcallback, uploadgettokenrequest, uploadmanager, list, requestclient));
    }

    public static void reportAbnormal(Context context, String appId, String code, AbnormalReportRequest.Description description)
    {
        RequestClient requestclient = new RequestClient();
        AbnormalReportRequest abnormalreportrequest = new AbnormalReportRequest();
        abnormalreportrequest.setAppId(appId);
        abnormalreportrequest.setCode(code);
        abnormalreportrequest.setDescription(description);
        abnormalreportrequest.setType("1");
        // A new RequestClient is made for each report, and AbnormalReportSubscriber only logs the
        // result.
        requestclient.send(abnormalreportrequest, IscpSchedulerEnum.NEW).subscribe(new AbnormalReportSubscriber());
    }
}
