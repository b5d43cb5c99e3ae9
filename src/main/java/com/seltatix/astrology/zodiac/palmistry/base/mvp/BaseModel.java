package com.seltatix.astrology.zodiac.palmistry.base.mvp;

/**
 * Base class for models that hold nothing to release; subclasses override cancel() when they do.
 */
public abstract class BaseModel implements MvpModel {

    public BaseModel() {
    }
}
