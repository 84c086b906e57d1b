package com.galmeto.base.bean.config;

/** The hosts the app talks to, as the host-config address hands them out. */
public class HostConfig {
    public String host_url;
    public String web_url;
    public String static_url;
    public String socket_url;
}
