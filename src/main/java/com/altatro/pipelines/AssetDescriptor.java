/*
 * Describes one loadable asset by its path, type and optional loader parameters.
 */
package com.altatro.pipelines;

import com.badlogic.gdx.assets.AssetLoaderParameters;

public interface AssetDescriptor<T> {

    public String getPath();

    public Class<T> getType();

    public AssetLoaderParameters<T> getParameter();
}
