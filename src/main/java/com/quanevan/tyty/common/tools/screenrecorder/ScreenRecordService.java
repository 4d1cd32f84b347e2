/*
 * Holds the state of a bound screen-recording service. Binding fixes the video size and density,
 * and a main-thread Handler counts recording seconds. stopRecording tears down the MediaRecorder,
 * VirtualDisplay and MediaProjection together. The timer is a message with what 110 that
 * handleMessage posts to itself again every second. It ends recording once 180 seconds pass or
 * free storage runs low. stopRecording acts only while the recording flag is true, so a second
 * call returns false.
 */
package com.quanevan.tyty.common.tools.screenrecorder;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.quanevan.common.Utils.FileUtils;
import com.quanevan.tyty.common.app.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScreenRecordService extends Service implements Handler.Callback {
    public enum eStatus
    {
        eUnkown,
        eRecording,
        ePause,
        eFinish,
    }

    public class ScreenRecordBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Odd dimensions are rounded down to even, e.g. a width of 1281 becomes 1280. The defaults
        // are 1280x720 at dpi 10 when the extras are absent.
        this.videoWidth = intent.getIntExtra("width", 1280);
        this.videoWidth = this.videoWidth % 2 == 1 ? this.videoWidth - 1 : this.videoWidth;
        this.videoHeight = intent.getIntExtra("height", 720);
        this.videoHeight = this.videoHeight % 2 == 1 ? this.videoHeight - 1 : this.videoHeight;
        this.videoDpi = intent.getIntExtra("dpi", 10);
        return new ScreenRecordBinder();
    }

    private MediaRecorder recorder;
    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean recording;

    private int videoWidth, videoHeight;
    private int videoDpi;
    private String filePath;
    private Handler handler;

    private boolean finished;

    private List<String> savedFiles = new ArrayList<>();

    private String outputPath = AppContext.AppModules.videoDir+"question.mp4";
    private  int  elapsedSeconds = 0;

    private eStatus status = eStatus.eUnkown;
    @Override
    public void onCreate() {
        super.onCreate();
        this.recording = false;
        this.recorder = new MediaRecorder();
        // The Handler uses the main looper with this service as its callback, so handleMessage and
        // the timer it drives run on the main thread.
        handler = new Handler(Looper.getMainLooper(),this);
    }

    @Override
    public void onDestroy() {
        handler.removeMessages(110);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        executor.shutdown();
        super.onDestroy();
    }

    public boolean stopRecording() {
        if (!recording)
            return false;
        status = eStatus.eFinish;
        recording = false;
        finished = true;

        try {
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
            virtualDisplay.release();
            projection.stop();
            projection = null;

            // savedFiles keeps each path only once.
            if (!savedFiles.contains(filePath))
                savedFiles.add(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
        // Removing queued 110 messages stops the per-second timer. The count is reset so the next
        // recording starts from zero.
        handler.removeMessages(110);
        this.elapsedSeconds =0;
        return true;
    }


    @Override
    public boolean handleMessage(Message msg) {
        //计时,每秒发送一个消息
        if (msg.what == 110){
            // Recording stops when FileUtils.getAvailableSize() divided by 1024*1024 is below 4.
            if (FileUtils.getAvailableSize()/(1024*1024) < 4){
                stopRecording();
                this.elapsedSeconds =0;
            } else {
                this.elapsedSeconds++;
                if (this.elapsedSeconds>=60){
                    int minuate = this.elapsedSeconds/60;
                    int second = this.elapsedSeconds%60;
                }
                // Below 180 the next tick is scheduled one second later. At exactly 180 no further
                // tick is posted and recording stops, so a session lasts at most three minutes.
                if (this.elapsedSeconds<180){
                    handler.sendEmptyMessageDelayed(110,1000);
                }
                //当超过180秒时停止计时和录制
                else if(this.elapsedSeconds == 180){
                    stopRecording();
                    this.elapsedSeconds =0;
                }
            }

        }
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }
}
