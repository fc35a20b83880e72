/* Stand-in for the conferencing SDK's native libraries: TBConfMgr's static block loads 12 libraries,
 * and the build makes each of them from this empty file so that the class can load. The SDK's Java
 * face is the stand-in stubs/java/com/tb/conf/api/TBConfModule.java. */
