/*
 * Stand-in for the emulator core, the native library "duckstation-native". The real core is a
 * whole engine and is not rebuilt here: this file serves only the natives that the Java code calls,
 * so that the screens and callbacks run. It emulates nothing; each answer is computed from its
 * input and the files in the user directory. Built with gcc by the Maven build.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define NATIVE(name) JNICALL Java_com_github_pritaren_duckstation_NativeLibrary_##name

static char user_directory[4096];

static pthread_mutex_t system_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t system_stop = PTHREAD_COND_INITIALIZER;
static int stop_requested;
static int system_paused;

static int is_directory(const char *path)
{
  struct stat st;
  return stat(path, &st) == 0 && S_ISDIR(st.st_mode);
}

/* Makes the directory and its missing parents; true when it exists afterwards. */
static int make_directories(const char *path)
{
  char buf[sizeof(user_directory)];
  snprintf(buf, sizeof(buf), "%s", path);
  for (char *p = buf + 1; *p; p++)
  {
    if (*p != '/')
      continue;
    *p = '\0';
    mkdir(buf, 0777);
    *p = '/';
  }
  mkdir(buf, 0777);
  return is_directory(buf);
}

static char *trim(char *s)
{
  while (*s == ' ' || *s == '\t')
    s++;
  char *end = s + strlen(s);
  while (end > s && strchr(" \t\r\n", end[-1]))
    *--end = '\0';
  return s;
}

/* Looks up key in [section] of an INI file; true when found, with the value in out. */
static int read_ini_value(const char *path, const char *section, const char *key, char *out,
                          size_t out_size)
{
  FILE *f = fopen(path, "r");
  if (!f)
    return 0;

  char line[4096];
  int in_section = 0, found = 0;
  while (!found && fgets(line, sizeof(line), f))
  {
    char *s = trim(line);
    if (*s == '[')
    {
      char *close = strchr(s, ']');
      if (close)
      {
        *close = '\0';
        in_section = strcmp(trim(s + 1), section) == 0;
      }
      continue;
    }

    char *eq = strchr(s, '=');
    if (!in_section || !eq || *s == ';' || *s == '#')
      continue;
    *eq = '\0';
    if (strcmp(trim(s), key) == 0)
    {
      snprintf(out, out_size, "%s", trim(eq + 1));
      found = 1;
    }
  }
  fclose(f);
  return found;
}

/* The file name of path without its directory and extension. */
static void file_title(const char *path, char *out, size_t out_size)
{
  const char *slash = strrchr(path, '/');
  snprintf(out, out_size, "%s", slash ? slash + 1 : path);
  char *dot = strrchr(out, '.');
  if (dot && dot != out)
    *dot = '\0';
}

JNIEXPORT jboolean NATIVE(initialize)(JNIEnv *env, jclass cls, jobject context,
                                      jstring userDirectory, jstring cacheDirectory,
                                      jstring deviceName)
{
  const char *dir = (*env)->GetStringUTFChars(env, userDirectory, NULL);
  int ok = make_directories(dir);
  if (ok)
    snprintf(user_directory, sizeof(user_directory), "%s", dir);
  (*env)->ReleaseStringUTFChars(env, userDirectory, dir);
  return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring NATIVE(getStringSettingValue)(JNIEnv *env, jclass cls, jstring section,
                                                jstring key, jstring defaultValue)
{
  char path[sizeof(user_directory) + 16], value[4096];
  snprintf(path, sizeof(path), "%s/settings.ini", user_directory);
  const char *s = (*env)->GetStringUTFChars(env, section, NULL);
  const char *k = (*env)->GetStringUTFChars(env, key, NULL);
  int found = read_ini_value(path, s, k, value, sizeof(value));
  (*env)->ReleaseStringUTFChars(env, section, s);
  (*env)->ReleaseStringUTFChars(env, key, k);
  return found ? (*env)->NewStringUTF(env, value) : defaultValue;
}

/* Nothing to rebuild: game list entries are made on request. */
JNIEXPORT void NATIVE(refreshGameList)(JNIEnv *env, jclass cls, jboolean invalidateCache,
                                       jboolean invalidateDatabase, jobject progressCallback)
{
}

JNIEXPORT jobject NATIVE(getGameListEntry)(JNIEnv *env, jclass cls, jstring path)
{
  const char *p = (*env)->GetStringUTFChars(env, path, NULL);
  struct stat st;
  int exists = stat(p, &st) == 0 && S_ISREG(st.st_mode);
  char title[1024], cover[sizeof(user_directory) + sizeof(title) + 16];
  file_title(p, title, sizeof(title));
  (*env)->ReleaseStringUTFChars(env, path, p);
  if (!exists)
    return NULL;

  static const char *const extensions[] = {".png", ".jpg"};
  jstring coverPath = NULL;
  for (size_t i = 0; i < sizeof(extensions) / sizeof(extensions[0]) && !coverPath; i++)
  {
    snprintf(cover, sizeof(cover), "%s/covers/%s%s", user_directory, title, extensions[i]);
    if (access(cover, F_OK) == 0)
      coverPath = (*env)->NewStringUTF(env, cover);
  }

  jclass entryClass = (*env)->FindClass(env, "com/github/pritaren/duckstation/GameListEntry");
  jmethodID init = (*env)->GetMethodID(env, entryClass, "<init>", "(Ljava/lang/String;)V");
  return (*env)->NewObject(env, entryClass, init, coverPath);
}

static int call_static(JNIEnv *env, jclass cls, const char *name, const char *signature, ...)
{
  va_list args;
  va_start(args, signature);
  (*env)->CallStaticVoidMethodV(env, cls, (*env)->GetStaticMethodID(env, cls, name, signature),
                                args);
  va_end(args);
  return !(*env)->ExceptionCheck(env);
}

/*
 * Starts the system: wakes the waiting screen, opens the disc image, reports the game, then runs
 * until stopSystemThreadLoop.
 */
JNIEXPORT void NATIVE(runSystemThread)(JNIEnv *env, jclass cls, jobject context,
                                       jstring drivePath, jstring exePath)
{
  pthread_mutex_lock(&system_lock);
  stop_requested = 0;
  system_paused = 0;
  pthread_mutex_unlock(&system_lock);

  if (!call_static(env, cls, "onSystemStarting", "()V"))
    return;

  const char *p = drivePath ? (*env)->GetStringUTFChars(env, drivePath, NULL) : NULL;
  FILE *disc = p ? fopen(p, "rb") : NULL;
  char text[1024 + sizeof(user_directory)];
  if (!disc)
  {
    snprintf(text, sizeof(text), "Failed to open disc image '%s'.", p ? p : "");
    if (p)
      (*env)->ReleaseStringUTFChars(env, drivePath, p);
    call_static(env, cls, "reportErrorAsync", "(Ljava/lang/String;Ljava/lang/String;)V",
                (*env)->NewStringUTF(env, "Startup error"), (*env)->NewStringUTF(env, text));
    return;
  }
  fclose(disc);
  file_title(p, text, sizeof(text));
  (*env)->ReleaseStringUTFChars(env, drivePath, p);

  if (!call_static(env, cls, "onGameChanged",
                   "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", drivePath, NULL,
                   (*env)->NewStringUTF(env, text)) ||
      !call_static(env, cls, "onSystemStarted", "()V"))
    return;

  pthread_mutex_lock(&system_lock);
  while (!stop_requested)
    pthread_cond_wait(&system_stop, &system_lock);
  pthread_mutex_unlock(&system_lock);
}

JNIEXPORT void NATIVE(stopSystemThreadLoop)(JNIEnv *env, jclass cls, jboolean force)
{
  pthread_mutex_lock(&system_lock);
  stop_requested = 1;
  pthread_cond_broadcast(&system_stop);
  pthread_mutex_unlock(&system_lock);
}

JNIEXPORT void NATIVE(pauseSystem)(JNIEnv *env, jclass cls, jboolean paused)
{
  pthread_mutex_lock(&system_lock);
  system_paused = paused;
  pthread_mutex_unlock(&system_lock);
}

JNIEXPORT jboolean NATIVE(isSystemPaused)(JNIEnv *env, jclass cls)
{
  pthread_mutex_lock(&system_lock);
  int paused = system_paused;
  pthread_mutex_unlock(&system_lock);
  return paused ? JNI_TRUE : JNI_FALSE;
}
