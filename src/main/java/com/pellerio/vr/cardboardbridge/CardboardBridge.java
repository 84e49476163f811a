/*
 * Lets Unity read Cardboard head tracking as a quaternion. init must run first, because
 * startTracking, stopTracking and getQuaternion do nothing with the tracker until it exists. Each
 * read takes the latest head view into the HeadTransform's matrix, converts it to a quaternion and
 * negates z.
 */
package com.pellerio.vr.cardboardbridge;

import android.app.Activity;

import com.google.vrtoolkit.cardboard.sensors.HeadTracker;
import com.unity3d.player.UnityPlayer;

public class CardboardBridge {
    private HeadTracker mHeadTracker;
    private HeadTransform mHeadTransform;

    /**
     * Shared output buffer that every getQuaternion call overwrites and returns, so a caller
     * holding the array sees it change on the next read.
     */
    private float[] mQuaternion = new float[4];

    public void init(){
        if(mHeadTracker == null){
            Activity activity = UnityPlayer.currentActivity;
            mHeadTracker = new HeadTracker(activity);
        }
        if(mHeadTransform == null){
            mHeadTransform = new HeadTransform();
        }
    }

    public void startTracking(){
        if(mHeadTracker != null){
            mHeadTracker.startTracking();
        }
    }

    public void stopTracking(){
        if(mHeadTracker != null){
            mHeadTracker.stopTracking();
        }
    }

    public float[] getQuaternion(){
        if(mHeadTracker != null && mHeadTransform != null){
            mHeadTracker.getLastHeadView(mHeadTransform.getHeadView(), 0);
            mHeadTransform.getQuaternion(mQuaternion, 0);

            mQuaternion[2] *= -1; // -z to z
        }else{
            // Before init, reports the identity rotation: x, y and z are zero and w is one.
            mQuaternion[0] = 0;
            mQuaternion[1] = 0;
            mQuaternion[2] = 0;
            mQuaternion[3] = 1;
        }
        return mQuaternion;
    }
}
