/* Replacement for the launcher library's CPU monitor: samples /proc/<pid>/stat against /proc/stat and reports the app packages with a high CPU share. */
package com.lanvavik.launcher.cpu;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class CpuUsageMonitor {
    /** Share of all CPU time above which a package counts as a high consumer. */
    private static final double THRESHOLD = 0.05;
    private static final Pattern PACKAGE = Pattern.compile("[a-zA-Z]\\w*(\\.[a-zA-Z]\\w*)+");
    private static File procRoot = new File("/proc");
    private static Sample baseline;

    /** A test's own call: read another directory laid out like /proc. */
    public static synchronized void setProcRoot(File root) {
        procRoot = root;
        baseline = null;
    }

    /** Starts a new measuring window. */
    public static synchronized void refresh() {
        baseline = Sample.take();
    }

    /** The packages above the threshold since the last refresh; it waits a moment if none was taken. */
    public static synchronized List<String> getHighCpuPackages() {
        if (baseline == null) {
            refresh();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Sample now = Sample.take();
        long total = now.total - baseline.total;
        Map<String, Long> byPackage = new HashMap<>();
        for (Map.Entry<Integer, Long> entry : now.ticks.entrySet()) {
            Long before = baseline.ticks.get(entry.getKey());
            if (before == null) {
                continue;
            }
            String pkg = now.packages.get(entry.getKey());
            long used = entry.getValue() - before;
            Long sum = byPackage.get(pkg);
            byPackage.put(pkg, (sum == null ? 0 : sum) + used);
        }
        baseline = now;
        List<String> high = new ArrayList<>();
        if (total > 0) {
            for (Map.Entry<String, Long> entry : byPackage.entrySet()) {
                if (entry.getValue() > THRESHOLD * total) {
                    high.add(entry.getKey());
                }
            }
        }
        return high;
    }

    private static final class Sample {
        long total;
        final Map<Integer, Long> ticks = new HashMap<>();
        final Map<Integer, String> packages = new HashMap<>();

        static Sample take() {
            Sample sample = new Sample();
            String[] cpu = read(new File(procRoot, "stat")).split("\n")[0].trim().split("\\s+");
            for (int i = 1; i < cpu.length && i <= 8; i++) {
                sample.total += parse(cpu[i]);
            }
            File[] dirs = procRoot.listFiles();
            for (File dir : dirs == null ? new File[0] : dirs) {
                if (!dir.getName().matches("\\d+")) {
                    continue;
                }
                String name = read(new File(dir, "cmdline"));
                int end = name.indexOf('\0');
                name = (end >= 0 ? name.substring(0, end) : name).trim();
                int colon = name.indexOf(':');
                String pkg = colon >= 0 ? name.substring(0, colon) : name;
                String stat = read(new File(dir, "stat"));
                int paren = stat.lastIndexOf(')');
                if (!PACKAGE.matcher(pkg).matches() || paren < 0) {
                    continue;
                }
                // After "(comm)": state is field 3, utime field 14 and stime field 15.
                String[] fields = stat.substring(paren + 2).trim().split("\\s+");
                if (fields.length > 12) {
                    int pid = Integer.parseInt(dir.getName());
                    sample.ticks.put(pid, parse(fields[11]) + parse(fields[12]));
                    sample.packages.put(pid, pkg);
                }
            }
            return sample;
        }

        private static long parse(String value) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private static String read(File file) {
            try (InputStream in = new FileInputStream(file)) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return "";
            }
        }
    }
}
