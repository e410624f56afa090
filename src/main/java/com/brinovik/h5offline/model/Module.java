/*
 * Plain data holder for one module: its numeric id, name, server version, download URL, update
 * time, a cache flag, and a local path with a local version. It only stores and returns these
 * values and has no logic of its own. Until a setter is called, the strings are null, the id is 0
 * and the flag is false.
 */
package com.brinovik.h5offline.model;

public class Module {
        private int id;
        private String moduleName;
        private String serverVersion;
        private String downloadUrl;
        private String updateTime;
        private boolean cacheEnabled;
        private String localPath;
        /**
         * The local path and local version are kept apart from serverVersion, and nothing in this
         * class keeps them in step or compares them.
         */
        private String localVersion;

        // getters
        public int getId() {
            return id;
        }
        public String getModuleName() {
            return moduleName;
        }

        public String getServerVersion() {
            return serverVersion;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public boolean isCacheEnabled() {
            return cacheEnabled;
        }

        public String getLocalPath() {
            return localPath;
        }

        public String getLocalVersion() { return localVersion; }

        // setters
        public void setId(int id) {
            this.id = id;
        }
        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }
        /**
         * Despite the generic parameter name, this stores the server version, not localVersion.
         */
        public void setServerVersion(String version) {
            this.serverVersion = version;
        }


        public void setCacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
        }
        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setLocalPath(String path) {
            this.localPath = path;
        }
        public void setLocalVersion(String version) { this.localVersion = version; }

    }
