/*
 * Records from the microphone into a cache file as soon as the screen opens, then hands the file
 * back to the caller. Recording ends when the user presses Stop or when the recorder reports the
 * maximum duration. Both paths go through stopRecording, which frees the recorder, sets RESULT_OK
 * with a file Uri and closes the screen. If setup fails, the screen closes with no result set.
 */
package com.alderio.gedhronachal;

import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alderio.gedhronachal.constants.AppConstants;
import com.alderio.gedhronachal.helper.MediaStoreHelper;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice note from the microphone when no recorder app is installed. It stops at
 * AppConstants.AUDIO_DURATION or on Stop, and returns the file's Uri as the result's data.
 */
public class RecordingActivity extends AppCompatActivity {

    private static final String TAG = "RecordingActivity";
    private MediaRecorder recorder;
    private File audioFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);
        findViewById(R.id.btn_stop_recording).setOnClickListener(v -> stopRecording());
        try {
            audioFile = MediaStoreHelper.createTempFile(this);
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder, output file, then prepare
            // and start. A call out of order throws IllegalStateException, which the catch below
            // handles.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            // 60 * 1000 = 60000 ms, which fits in an int.
            recorder.setMaxDuration((int) AppConstants.AUDIO_DURATION);
            recorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
                    stopRecording();
            });
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Unable to record", e);
            Toast.makeText(this, "Unable to record", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void stopRecording() {
        // Guards a second stop, for example Stop pressed after the time limit already stopped the
        // recorder. Setting the field to null below also keeps onDestroy from releasing it twice.
        if (recorder == null)
            return;
        recorder.stop();
        recorder.release();
        recorder = null;
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(audioFile)));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a recorder still held when the screen goes away without stopRecording having
        // run.
        if (recorder != null)
            recorder.release();
    }
}
