/*
 * A drum-pad screen: twelve pads each play a one-shot sample on touch-down from one SoundPool,
 * while three play buttons loop one of three backing sequences from a second pool and a stop
 * button ends them. Each loop's stream id returned by play is kept in a field, so the play
 * handlers, the stop handler, onPause and loopSoundStop can all stop whichever loop is running.
 * The selected control is marked by shrinking it to 0.9 scale and resetting the others to 1.0.
 * Both pools are built in onCreate and released in onDestroy, so every handler relies on onCreate
 * having run first.
 */
package com.talrivel.drums;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Main3Activity extends AppCompatActivity{

    /**
     * Pad buttons; pad N plays the sample stored in soundN.
     */
    private Button boton1,boton2,boton3,boton4,boton5,boton6,boton7,boton8,boton9,boton10,boton11,boton12;
    private Button PlayButton1,PlayButton2,PlayButton3;
    private Button StopButton;
    /**
     * sp holds the pad samples and sp2 holds the looping sequences. Each is built with maxStreams
     * 2, so a pool plays at most two streams at once, and a further play makes SoundPool stop one
     * of them.
     */
    private SoundPool sp,sp2;
    /**
     * Sample ids returned by sp.load. They are passed to sp.play, not stream ids.
     */
    private int sound1,sound2,sound3,sound4,sound5,sound6,sound7,sound8,sound9,sound10,sound11,sound12,sound00;
    /**
     * secuencia1-3 are sample ids in sp2. The soundNStreamId fields hold stream ids returned by
     * sp2.play and start at 0 before any loop is played. Calling stop on an id that is not playing
     * does nothing.
     */
    private int secuencia1, secuencia2, secuencia3, sound1StreamId,sound2StreamId,sound3StreamId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        setupActionBar();

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        boton1 = findViewById(R.id.btn1);
        boton2 = findViewById(R.id.btn2);
        boton3 = findViewById(R.id.btn3);
        boton4 = findViewById(R.id.btn4);
        boton5 = findViewById(R.id.btn5);
        boton6 = findViewById(R.id.btn6);
        boton7 = findViewById(R.id.btn7);
        boton8 = findViewById(R.id.btn8);
        boton9 = findViewById(R.id.btn9);
        boton10 = findViewById(R.id.btn10);
        boton11 = findViewById(R.id.btn11);
        boton12 = findViewById(R.id.btn12);
        StopButton = findViewById(R.id.stopButton);
        PlayButton1 = findViewById(R.id.playButton1);
        PlayButton2 = findViewById(R.id.playButton2);
        PlayButton3 = findViewById(R.id.playButton3);

        // cargar las pistas
        sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        // load decodes asynchronously, so a pad touched before its sample has finished loading
        // plays nothing.
        sound1 = sp.load(getApplicationContext(), R.raw.sound13, 1);
        sound2 = sp.load(getApplicationContext(), R.raw.sound14, 1);
        sound3 = sp.load(getApplicationContext(), R.raw.sound15, 1);
        sound4 = sp.load(getApplicationContext(), R.raw.sound16, 1);
        sound5 = sp.load(getApplicationContext(), R.raw.sound17, 1);
        sound6 = sp.load(getApplicationContext(), R.raw.sound18, 1);
        sound7 = sp.load(getApplicationContext(), R.raw.sound19, 1);
        sound8 = sp.load(getApplicationContext(), R.raw.sound20, 1);
        sound9 = sp.load(getApplicationContext(), R.raw.sound21, 1);
        sound10 = sp.load(getApplicationContext(), R.raw.sound22, 1);
        sound11 = sp.load(getApplicationContext(), R.raw.sound23, 1);
        sound12 = sp.load(getApplicationContext(), R.raw.sound24, 1);
        sound00 = sp.load(getApplicationContext(), R.raw.sound00, 1);

        sp2 = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        secuencia1 = sp2.load(getApplicationContext(), R.raw.secuencia4, 1);
        secuencia2 = sp2.load(getApplicationContext(), R.raw.secuencia5, 1);
        secuencia3 = sp2.load(getApplicationContext(), R.raw.secuencia6, 1);


        boton1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reacting only to ACTION_DOWN starts the hit at the moment of touch rather than
                // on release. Returning false leaves the rest of the gesture to the Button's own
                // handling, such as its pressed state.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Volume 1 on both channels, priority 0, no loop, and rate 1, the sample's own
                    // speed.
                    sp.play(sound1, 1, 1, 0, 0, 1);
                }
                return false;
            }
        });

        // Same pattern as the first pad; each of the remaining pads is bound to its own sample id.
        boton2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sp.play(sound2, 1, 1, 0, 0, 1);
                }
                return false;
            }
        });

        boton3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sp.play(sound3, 1, 1, 0, 0, 1);
                }
                return false;
            }
        });

        boton4.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sp.play(sound4, 1, 1, 0, 0, 1);
                }
                return false;
            }
        });

        boton5.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sp.play(sound5, 1, 1, 0, 0, 1);
                }
                return false;
            }
        });

        boton6.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sp.play(sound6, 1, 1, 0, 0, 1);
                }
                return false;
            }
        });

        boton7.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sp.play(sound7, 1, 1, 0, 0, 1);
                }
                return false;
            }
        });

        boton8.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sp.play(sound8, 1, 1, 0, 0, 1);
                }
                return false;
            }
        });

        boton9.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sp.play(sound9, 1, 1, 0, 0, 1);
                }
                return false;
            }
        });

        boton10.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sp.play(sound10, 1, 1, 0, 0, 1);
                }
                return false;
            }
        });

        boton11.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sp.play(sound11, 1, 1, 0, 0, 1);
                }
                return false;
            }
        });

        boton12.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sp.play(sound12, 1, 1, 0, 0, 1);
                }
                return false;
            }
        });

        // Switches the backing track to the first sequence: it stops every loop, starts secuencia1
        // and marks this button as the active one.
        PlayButton1.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Stopping the old loops first keeps only one sequence sounding. Without this,
                    // a second play on sp2 would layer two loops.
                    loopSoundStop();
                    // A loop value of -1 repeats the sample until it is stopped. The stream id is
                    // saved so that a later play, stop or onPause can end this loop.
                    sound1StreamId = sp2.play(secuencia1, 1, 1, 2, -1, 1.0f);
                    sp2.stop(sound2StreamId);
                    sp2.stop(sound3StreamId);
                    // 0.9 scale is the visual "selected" marker. The other play buttons and the
                    // stop button are reset to 1.0 so that only one control looks active.
                    PlayButton1.setScaleX(0.9f);
                    PlayButton1.setScaleY(0.9f);
                    PlayButton2.setScaleX(1.0f);
                    PlayButton2.setScaleY(1.0f);
                    PlayButton3.setScaleX(1.0f);
                    PlayButton3.setScaleY(1.0f);
                    StopButton.setScaleX(1.0f);
                    StopButton.setScaleY(1.0f);
                }
                // Returning true consumes the touch, so the Button's own press and click handling
                // does not run. The scale change is the only feedback.
                return true;
            }
        });

        // Mirror of the first play button for secuencia2, storing its stream in sound2StreamId.
        PlayButton2.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    loopSoundStop();
                    sound2StreamId = sp2.play(secuencia2, 1, 1, 2, -1, 1.0f);
                    sp2.stop(sound1StreamId);
                    sp2.stop(sound3StreamId);
                    PlayButton1.setScaleX(1.0f);
                    PlayButton1.setScaleY(1.0f);
                    PlayButton2.setScaleX(0.9f);
                    PlayButton2.setScaleY(0.9f);
                    PlayButton3.setScaleX(1.0f);
                    PlayButton3.setScaleY(1.0f);
                    StopButton.setScaleX(1.0f);
                    StopButton.setScaleY(1.0f);
                }
                return true;
            }
        });

        // Mirror of the first play button for secuencia3, storing its stream in sound3StreamId.
        PlayButton3.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    loopSoundStop();
                    sound3StreamId = sp2.play(secuencia3, 1, 1, 2, -1, 1.0f);
                    sp2.stop(sound1StreamId);
                    sp2.stop(sound2StreamId);
                    PlayButton1.setScaleX(1.0f);
                    PlayButton1.setScaleY(1.0f);
                    PlayButton2.setScaleX(1.0f);
                    PlayButton2.setScaleY(1.0f);
                    PlayButton3.setScaleX(0.9f);
                    PlayButton3.setScaleY(0.9f);
                    StopButton.setScaleX(1.0f);
                    StopButton.setScaleY(1.0f);

                }
                return true;
            }
        });

        // Stops all looping and shows the stop button pressed while the finger is down.
        StopButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // autoPause pauses every active stream in sp2. The three stop calls that
                    // follow then end the stored loop streams, so they cannot be resumed.
                    sp2.autoPause();
                    PlayButton1.setScaleX(1.0f);
                    PlayButton1.setScaleY(1.0f);
                    PlayButton2.setScaleX(1.0f);
                    PlayButton2.setScaleY(1.0f);
                    PlayButton3.setScaleX(1.0f);
                    PlayButton3.setScaleY(1.0f);
                    StopButton.setScaleX(0.9f);
                    StopButton.setScaleY(0.9f);
                    sp2.stop(sound1StreamId);
                    sp2.stop(sound2StreamId);
                    sp2.stop(sound3StreamId);
                }
                // Releasing the finger returns the stop button to normal size, while the play
                // buttons stay reset.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    StopButton.setScaleX(1.0f);
                    StopButton.setScaleY(1.0f);
                }
                return true;
            }
        });
    }

    /**
     * Shows the Up arrow in the action bar. The null check covers a theme with no action bar.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Stops any looping sequence when the screen leaves the foreground and clears the play
     * buttons' selected look, so nothing appears to be playing on return.
     */
    @Override
    protected void onPause() {

        super.onPause();
        PlayButton1.setScaleX(1.0f);
        PlayButton1.setScaleY(1.0f);
        PlayButton2.setScaleX(1.0f);
        PlayButton2.setScaleY(1.0f);
        PlayButton3.setScaleX(1.0f);
        PlayButton3.setScaleY(1.0f);
        sp2.stop(sound1StreamId);
        sp2.stop(sound2StreamId);
        sp2.stop(sound3StreamId);

    }

    /**
     * No audio is restarted here; after onPause the user must press a play button again.
     */
    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Frees both pools' native resources. Their sample and stream ids are invalid after this
        // point.
        sp.release();
        sp2.release();
    }

    /**
     * Stops every stream id saved by the play buttons; ids that have already stopped or were never
     * set are ignored. Each play button calls this before starting its own loop, which keeps at
     * most one of the three sequences running from these handlers.
     */
    void loopSoundStop() {

        sp2.stop(sound1StreamId);
        sp2.stop(sound2StreamId);
        sp2.stop(sound3StreamId);
    }
}
