/*
 * Stand-in for the HiAI vision kit (vendor SDK of the phone's on-device face service, not to be had here).
 * Plain working replacement: finds the face in the picture it is given and compares faces by their pixels
 * (see FacePixels).
 */
package com.huawei.hiai.pdk.pluginservice;

import android.os.IInterface;
import android.os.RemoteException;

public interface ILoadPluginCallback extends IInterface {
    void onResult(int result) throws RemoteException;

    void onProgress(int progress) throws RemoteException;
}
