package stubs;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a fingerprint RD service app (a device), which cannot be had here. It answers the
 * app's two requests from what it is sent: INFO with its RD_SERVICE_INFO, and CAPTURE, given the
 * PID_OPTIONS, with PID_DATA. The host (the Robolectric run) installs its package and hands these
 * answers back as the activity results. No finger is read: the PID block holds the options, and
 * is Base64 instead of being encrypted for UIDAI.
 */
public class RdService {
    public final String packageName;
    private final String serialTagName, serialNo;

    public RdService(String packageName, String serialTagName, String serialNo) {
        this.packageName = packageName;
        this.serialTagName = serialTagName;
        this.serialNo = serialNo;
    }

    /** The extra RD_SERVICE_INFO of the answer to in.gov.uidai.rdservice.fp.INFO. */
    public String info() {
        return "<RDService status=\"READY\" info=\"Stand-in fingerprint RD service\">"
                + "<Interface id=\"CAPTURE\" path=\"in.gov.uidai.rdservice.fp.CAPTURE\"/>"
                + "<Interface id=\"DEVICEINFO\" path=\"in.gov.uidai.rdservice.fp.INFO\"/></RDService>";
    }

    /** The extra PID_DATA of the answer to in.gov.uidai.rdservice.fp.CAPTURE. */
    public String capture(String pidOptions) {
        String fCount = option(pidOptions, "fCount");
        if (!fCount.matches("[1-9]"))
            return "<PidData><Resp errCode=\"720\" errInfo=\"Invalid PID options\"/></PidData>";
        String pid = "<Pid ts=\"" + LocalDateTime.now().withNano(0) + "\" ver=\"" + option(pidOptions, "pidVer")
                + "\" wadh=\"" + option(pidOptions, "wadh") + "\"><Bios><Bio type=\"FMR\" posh=\"UNKNOWN\">"
                + serialNo + "</Bio></Bios></Pid>";
        return "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + fCount + "\" fType=\""
                + option(pidOptions, "fType") + "\" qScore=\"80\"/><DeviceInfo dpId=\"STUB\" rdsId=\"STUB.RD.001\""
                + " rdsVer=\"1.0\" mi=\"STUBFP\"><additional_info><Param name=\"" + serialTagName + "\" value=\""
                + serialNo + "\"/></additional_info></DeviceInfo><Data type=\"X\">"
                + Base64.getEncoder().encodeToString(pid.getBytes(StandardCharsets.UTF_8)) + "</Data></PidData>";
    }

    private static String option(String pidOptions, String name) {
        Matcher matcher = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(pidOptions);
        return matcher.find() ? matcher.group(1) : "";
    }
}
