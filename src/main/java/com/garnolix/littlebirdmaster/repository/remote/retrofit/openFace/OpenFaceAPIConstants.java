/*
 * Shared string constants naming the parameters exchanged with the OpenFace service; the interface
 * declares no methods.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit.openFace;

public interface OpenFaceAPIConstants {

    String PARAMETER_SUCCESS = "success";

    String PARAMETER_IMAGE = "image";

    String PARAMETER_NAME = "name";

    String PARAMETER_NAMESPACE = "namespace";
}
