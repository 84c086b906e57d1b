// Stand-in for the maker's logging library: the settings LogUtil.init takes.
package com.quararen.logger;

public interface LogConfig {
    String getTag();

    boolean isShowLog();
}
