package com.obtatec.gsp.service;

public interface GnBaseInstallListener {
}
