import com.reandroid.apk.ApkModuleXmlEncoder;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Build step, run by pom.xml after compile: writes values/public.xml from R's nested classes and
 * fields, then encodes the laid-out folder into the skin package, each resource at R's id.
 * Arguments: R's class name, the laid-out folder, the package file to write.
 */
public class SkinPackager {
    public static void main(String[] args) throws Exception {
        Class<?> r = Class.forName(args[0]);
        File folder = new File(args[1]);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
                .append("<resources package=\"").append(r.getPackageName()).append("\" id=\"0x7f\">\n");
        for (Class<?> type : r.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                xml.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n",
                        type.getSimpleName(), field.getName(), field.getInt(null)));
            }
        }
        Path values = folder.toPath().resolve("resources/package_1/res/values");
        Files.createDirectories(values);
        Files.writeString(values.resolve("public.xml"), xml.append("</resources>\n"));
        ApkModuleXmlEncoder encoder = new ApkModuleXmlEncoder();
        encoder.scanDirectory(folder);
        encoder.getApkModule().writeApk(new File(args[2]));
    }
}
