/*
 * Holds one 4x4 head-view matrix, starting as identity, that a tracker writes through the live
 * array from getHeadView, and turns its rotation part into a unit quaternion on demand.
 */
package com.pellerio.vr.cardboardbridge;

import android.opengl.Matrix;

/** The head-view matrix, column-major as android.opengl.Matrix keeps it. */
public class HeadTransform {
    private final float[] mHeadView = new float[16];

    public HeadTransform(){
        Matrix.setIdentityM(mHeadView, 0);
    }

    /** The live matrix that the tracker writes. */
    public float[] getHeadView(){
        return mHeadView;
    }

    /** Writes the rotation as (x, y, z, w) at offset. */
    public void getQuaternion(float[] quaternion, int offset){
        float[] m = mHeadView; // m[col * 4 + row]
        float t = m[0] + m[5] + m[10];
        float x, y, z, w;
        // The branch is picked so that s is as large as possible and no division is by a near-zero
        // value; identity gives t = 3, s = 4, w = 1 and x = y = z = 0.
        if(t > 0){
            float s = (float) Math.sqrt(t + 1) * 2;
            w = s / 4;
            x = (m[6] - m[9]) / s;
            y = (m[8] - m[2]) / s;
            z = (m[1] - m[4]) / s;
        }else if(m[0] > m[5] && m[0] > m[10]){
            float s = (float) Math.sqrt(1 + m[0] - m[5] - m[10]) * 2;
            w = (m[6] - m[9]) / s;
            x = s / 4;
            y = (m[4] + m[1]) / s;
            z = (m[8] + m[2]) / s;
        }else if(m[5] > m[10]){
            float s = (float) Math.sqrt(1 + m[5] - m[0] - m[10]) * 2;
            w = (m[8] - m[2]) / s;
            x = (m[4] + m[1]) / s;
            y = s / 4;
            z = (m[9] + m[6]) / s;
        }else{
            // A tie between m[5] and m[10] lands here, with z taken from the diagonal.
            float s = (float) Math.sqrt(1 + m[10] - m[0] - m[5]) * 2;
            w = (m[1] - m[4]) / s;
            x = (m[8] + m[2]) / s;
            y = (m[9] + m[6]) / s;
            z = s / 4;
        }
        quaternion[offset] = x;
        quaternion[offset + 1] = y;
        quaternion[offset + 2] = z;
        quaternion[offset + 3] = w;
    }
}
