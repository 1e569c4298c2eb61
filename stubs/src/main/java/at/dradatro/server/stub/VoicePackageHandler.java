/*
 * STAND-IN for the voice package server: serves GET /voice/<package>/<version>.zip as a zip built
 * from the placeholder sound files it holds in stubs/voice/<package>/<version>/. A package or
 * version it does not hold gets 404.
 */
package at.dradatro.server.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class VoicePackageHandler implements HttpHandler {

    private final File packages;

    public VoicePackageHandler(File packages) {
        this.packages = packages;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        // "", "voice", package, "<version>.zip"
        File folder = null;
        if (parts.length == 4 && parts[3].endsWith(".zip") && !parts[2].startsWith(".") && !parts[3].startsWith(".")) {
            folder = new File(new File(packages, parts[2]), parts[3].substring(0, parts[3].length() - 4));
        }
        File[] files = folder == null ? null : folder.listFiles(File::isFile);
        if (!"GET".equals(exchange.getRequestMethod()) || files == null || files.length == 0) {
            StubServer.respond(exchange, 404, "text/plain", "no such voice package".getBytes());
            return;
        }
        Arrays.sort(files);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                out.write(Files.readAllBytes(file.toPath()));
                out.closeEntry();
            }
        }
        StubServer.respond(exchange, 200, "application/zip", zip.toByteArray());
    }
}
