/*
 * The natives of com.ixdavan.eprivoserviceslibrary.MessageProcessor. Each one answers the JSON that
 * its Java wrapper reads with Gson; a failure answers {"success":false,"exception":<code of
 * EprivoNativeFunctionErrorCode>,"result":<text>}.
 *
 * Keys: a key object set i holds key i and mask i (32 random bytes each) and session key prime i =
 * key i XOR mask i; the server keeps the session key primes. Every file written here is
 * prefix (32 bytes) | IV (12) | AES-256-GCM ciphertext | tag (16), where the prefix is the mask of
 * a message file, so the key is rebuilt from the file and the session key prime, or the PBKDF2
 * salt of a password file. With physical separation the message is split into the bytes at even
 * offsets (fragment A, set 1) and the bytes at odd offsets (fragment B, set 2).
 */
#include <jni.h>

#include <openssl/evp.h>
#include <openssl/opensslv.h>
#include <openssl/rand.h>

#include <nlohmann/json.hpp>

#include <fstream>
#include <functional>
#include <iterator>
#include <string>
#include <vector>

using nlohmann::json;

namespace {

typedef std::vector<unsigned char> Bytes;

const size_t KEY_SIZE = 32;
const size_t PREFIX_SIZE = 32;
const size_t IV_SIZE = 12;
const size_t TAG_SIZE = 16;

// EprivoNativeFunctionErrorCode
const char *const OPERATION_ERROR = "EPNFF0";
const char *const INVALID_INPUT = "EPNFF1";
const char *const FILE_READ_ERROR = "EPNFF2";
const char *const SENDER_FAILED_TO_GENERATE_SESSION_IV = "EPNFF5";
const char *const SENDER_FAILED_TO_ENCRYPT = "EPNFF6";
const char *const SENDER_FAILED_TO_CREATE_FRAGMENTS = "EPNFF8";
const char *const INVALID_IMAP_EPRIVO_MESSAGE = "EPNFF10";
const char *const REBUILD_MESSAGE_NATIVE_FUNCTION_FAILED = "EPNFF11";

struct Failure {
    const char *code;
    std::string text;
};

std::string utf8(JNIEnv *env, jstring value) {
    if (value == nullptr) {
        return std::string();
    }
    jclass stringClass = env->GetObjectClass(value);
    jmethodID getBytes = env->GetMethodID(stringClass, "getBytes", "(Ljava/lang/String;)[B");
    jstring charset = env->NewStringUTF("UTF-8");
    jbyteArray array = (jbyteArray) env->CallObjectMethod(value, getBytes, charset);
    std::string result(env->GetArrayLength(array), '\0');
    env->GetByteArrayRegion(array, 0, (jsize) result.size(), (jbyte *) &result[0]);
    env->DeleteLocalRef(array);
    env->DeleteLocalRef(charset);
    env->DeleteLocalRef(stringClass);
    return result;
}

std::u16string utf16(JNIEnv *env, jstring value) {
    if (value == nullptr) {
        return std::u16string();
    }
    std::u16string result(env->GetStringLength(value), u'\0');
    env->GetStringRegion(value, 0, (jsize) result.size(), (jchar *) &result[0]);
    return result;
}

// Runs one native: the body's JSON with success true, or the failure it throws.
jstring respond(JNIEnv *env, const std::function<json()> &body) {
    json answer;
    try {
        answer = body();
        answer["success"] = true;
    } catch (const Failure &failure) {
        answer = {{"success", false}, {"exception", failure.code}, {"result", failure.text}};
    } catch (const std::exception &e) {
        answer = {{"success", false}, {"exception", OPERATION_ERROR}, {"result", e.what()}};
    }
    // ASCII only, so the JVM's modified UTF-8 reads it as it is.
    return env->NewStringUTF(answer.dump(-1, ' ', true, json::error_handler_t::replace).c_str());
}

Bytes randomBytes(size_t size, const char *code) {
    Bytes bytes(size);
    if (RAND_bytes(bytes.data(), (int) size) != 1) {
        throw Failure{code, "Failed to generate random bytes."};
    }
    return bytes;
}

std::string base64(const Bytes &bytes) {
    std::string text(4 * ((bytes.size() + 2) / 3) + 1, '\0');
    text.resize(EVP_EncodeBlock((unsigned char *) &text[0], bytes.data(), (int) bytes.size()));
    return text;
}

Bytes key32(const std::string &text, const char *name) {
    Bytes bytes(text.size() / 4 * 3);
    int size = text.empty() || text.size() % 4 ? -1
            : EVP_DecodeBlock(bytes.data(), (const unsigned char *) text.data(), (int) text.size());
    if (size >= 0) {
        size -= (text[text.size() - 1] == '=') + (text[text.size() - 2] == '=');
    }
    if (size != (int) KEY_SIZE) {
        throw Failure{INVALID_INPUT, std::string("Invalid ") + name + "."};
    }
    bytes.resize(KEY_SIZE);
    return bytes;
}

Bytes xorOf(const Bytes &a, const Bytes &b) {
    Bytes result(a.size());
    for (size_t i = 0; i < a.size(); i++) {
        result[i] = a[i] ^ b[i];
    }
    return result;
}

Bytes pbkdf2(const std::string &password, const Bytes &salt, int iterations) {
    if (iterations < 1) {
        throw Failure{INVALID_INPUT, "The iteration count must be positive."};
    }
    Bytes key(KEY_SIZE);
    if (PKCS5_PBKDF2_HMAC(password.data(), (int) password.size(), salt.data(), (int) salt.size(),
                          iterations, EVP_sha256(), (int) key.size(), key.data()) != 1) {
        throw Failure{OPERATION_ERROR, "Failed to derive the key."};
    }
    return key;
}

Bytes readFile(const std::string &path) {
    std::ifstream in(path, std::ios::binary);
    Bytes data((std::istreambuf_iterator<char>(in)), std::istreambuf_iterator<char>());
    if (!in.is_open() || in.bad()) {
        throw Failure{FILE_READ_ERROR, "Cannot read " + path};
    }
    return data;
}

void writeFile(const std::string &path, const Bytes &data, const char *code) {
    std::ofstream out(path, std::ios::binary | std::ios::trunc);
    out.write((const char *) data.data(), (std::streamsize) data.size());
    out.close();
    if (!out) {
        throw Failure{code, "Cannot write " + path};
    }
}

Bytes seal(const Bytes &prefix, const Bytes &key, const Bytes &plain) {
    Bytes sealed(prefix);
    Bytes iv = randomBytes(IV_SIZE, SENDER_FAILED_TO_GENERATE_SESSION_IV);
    sealed.insert(sealed.end(), iv.begin(), iv.end());
    size_t offset = sealed.size();
    sealed.resize(offset + plain.size() + TAG_SIZE);
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int size = 0;
    bool done = ctx != nullptr
            && EVP_EncryptInit_ex(ctx, EVP_aes_256_gcm(), nullptr, key.data(), iv.data()) == 1
            && EVP_EncryptUpdate(ctx, &sealed[offset], &size, plain.data(), (int) plain.size()) == 1
            && EVP_EncryptFinal_ex(ctx, &sealed[offset + size], &size) == 1
            && EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_GET_TAG, TAG_SIZE, &sealed[offset + plain.size()]) == 1;
    EVP_CIPHER_CTX_free(ctx);
    if (!done) {
        throw Failure{SENDER_FAILED_TO_ENCRYPT, "Failed to encrypt."};
    }
    return sealed;
}

// The file's plain bytes, with the key that keyFor gives for the file's prefix.
Bytes unseal(const Bytes &sealed, const std::function<Bytes(const Bytes &)> &keyFor, Bytes *prefix) {
    if (sealed.size() < PREFIX_SIZE + IV_SIZE + TAG_SIZE) {
        throw Failure{INVALID_IMAP_EPRIVO_MESSAGE, "The data is too short."};
    }
    prefix->assign(sealed.begin(), sealed.begin() + PREFIX_SIZE);
    Bytes key = keyFor(*prefix);
    const unsigned char *iv = &sealed[PREFIX_SIZE];
    const unsigned char *data = iv + IV_SIZE;
    size_t dataSize = sealed.size() - PREFIX_SIZE - IV_SIZE - TAG_SIZE;
    Bytes tag(data + dataSize, data + dataSize + TAG_SIZE);
    Bytes plain(dataSize + 1);
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int size = 0;
    bool done = ctx != nullptr
            && EVP_DecryptInit_ex(ctx, EVP_aes_256_gcm(), nullptr, key.data(), iv) == 1
            && EVP_DecryptUpdate(ctx, plain.data(), &size, data, (int) dataSize) == 1
            && EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_TAG, TAG_SIZE, tag.data()) == 1
            && EVP_DecryptFinal_ex(ctx, plain.data() + size, &size) == 1;
    EVP_CIPHER_CTX_free(ctx);
    if (!done) {
        throw Failure{REBUILD_MESSAGE_NATIVE_FUNCTION_FAILED, "Unable to decrypt: wrong key or damaged data."};
    }
    plain.resize(dataSize);
    return plain;
}

std::string member(const json &object, const char *name) {
    auto found = object.find(name);
    return found != object.end() && found->is_string() ? found->get<std::string>() : std::string();
}

// Reads one message file with its session key prime; sets the key object's members of that set.
Bytes openMessageFile(const std::string &path, const std::string &sessionKeyPrime, const std::string &set, json &keyObject) {
    Bytes sealed = readFile(path);
    Bytes prime = key32(sessionKeyPrime, ("sessionKeyPrime" + set).c_str());
    Bytes mask;
    Bytes plain = unseal(sealed, [&](const Bytes &prefix) { return xorOf(prime, prefix); }, &mask);
    keyObject["key" + set] = base64(xorOf(prime, mask));
    keyObject["mask" + set] = base64(mask);
    keyObject["sessionKeyPrime" + set] = base64(prime);
    return plain;
}

}  // namespace

extern "C" {

JNIEXPORT jstring JNICALL
Java_com_ixdavan_eprivoserviceslibrary_MessageProcessor_testJNI(JNIEnv *env, jobject) {
    return env->NewStringUTF("native-lib, " OPENSSL_VERSION_TEXT);
}

JNIEXPORT jstring JNICALL
Java_com_ixdavan_eprivoserviceslibrary_MessageProcessor_generateAesKeys(JNIEnv *env, jobject, jint count, jboolean secondSet) {
    return respond(env, [&]() {
        if (count < 1) {
            throw Failure{INVALID_INPUT, "The number of keys must be positive."};
        }
        json keyObjects = json::array();
        for (int i = 0; i < count; i++) {
            json keyObject;
            for (const char *set : {"1", "2"}) {
                if (set[0] == '2' && !secondSet) {
                    break;
                }
                Bytes key = randomBytes(KEY_SIZE, OPERATION_ERROR);
                Bytes mask = randomBytes(KEY_SIZE, OPERATION_ERROR);
                keyObject[std::string("key") + set] = base64(key);
                keyObject[std::string("mask") + set] = base64(mask);
                keyObject[std::string("sessionKeyPrime") + set] = base64(xorOf(key, mask));
            }
            keyObjects.push_back(keyObject);
        }
        return json{{"keyObjects", keyObjects}};
    });
}

// message: the input file; associatedData / additionalCipherKey: the output folders A and B;
// additionalAuthTag / largeBase: the output file names A and B (B only with physical separation).
JNIEXPORT jstring JNICALL
Java_com_ixdavan_eprivoserviceslibrary_MessageProcessor_makeMessagePrivate(
        JNIEnv *env, jobject, jstring schemeName, jboolean usePhysicalSeparation, jstring aesKeyObjectJsonStr,
        jstring message, jstring associatedData, jstring additionalCipherKey, jstring additionalAuthTag,
        jstring largeBase, jstring, jstring) {
    return respond(env, [&]() {
        std::string scheme = utf8(env, schemeName);
        if (scheme != "SSPKESKP") {
            throw Failure{INVALID_INPUT, "Unsupported scheme " + scheme};
        }
        json keyObject = json::parse(utf8(env, aesKeyObjectJsonStr), nullptr, false);
        if (!keyObject.is_object()) {
            throw Failure{INVALID_INPUT, "Invalid key object."};
        }
        Bytes key1 = key32(member(keyObject, "key1"), "key1");
        Bytes mask1 = key32(member(keyObject, "mask1"), "mask1");
        Bytes plain = readFile(utf8(env, message));
        std::string pathA = utf8(env, associatedData) + "/" + utf8(env, additionalAuthTag);
        if (!usePhysicalSeparation) {
            writeFile(pathA, seal(mask1, key1, plain), SENDER_FAILED_TO_ENCRYPT);
        } else {
            Bytes key2 = key32(member(keyObject, "key2"), "key2");
            Bytes mask2 = key32(member(keyObject, "mask2"), "mask2");
            Bytes fragments[2];
            for (size_t i = 0; i < plain.size(); i++) {
                fragments[i % 2].push_back(plain[i]);
            }
            std::string pathB = utf8(env, additionalCipherKey) + "/" + utf8(env, largeBase);
            writeFile(pathA, seal(mask1, key1, fragments[0]), SENDER_FAILED_TO_CREATE_FRAGMENTS);
            writeFile(pathB, seal(mask2, key2, fragments[1]), SENDER_FAILED_TO_CREATE_FRAGMENTS);
        }
        return json{{"scheme", scheme}};
    });
}

// privatizedData / publicKey: the files of fragment A and B (B only with physical separation).
JNIEXPORT jstring JNICALL
Java_com_ixdavan_eprivoserviceslibrary_MessageProcessor_unprivatizeMessage(
        JNIEnv *env, jobject, jstring schemeName, jboolean usePhysicalSeparation, jstring sessionKeyPrime1,
        jstring sessionKeyPrime2, jstring privatizedData, jstring publicKey) {
    return respond(env, [&]() {
        std::string scheme = utf8(env, schemeName);
        if (scheme != "SSPKESKP" && scheme != "LEGACY") {
            throw Failure{INVALID_INPUT, "Unsupported scheme " + scheme};
        }
        json keyObject = json::object();
        Bytes plain = openMessageFile(utf8(env, privatizedData), utf8(env, sessionKeyPrime1), "1", keyObject);
        if (usePhysicalSeparation) {
            Bytes odd = openMessageFile(utf8(env, publicKey), utf8(env, sessionKeyPrime2), "2", keyObject);
            if (odd.size() != plain.size() && odd.size() + 1 != plain.size()) {
                throw Failure{INVALID_IMAP_EPRIVO_MESSAGE, "The fragments do not belong together."};
            }
            Bytes even = plain;
            plain.clear();
            for (size_t i = 0; i < even.size(); i++) {
                plain.push_back(even[i]);
                if (i < odd.size()) {
                    plain.push_back(odd[i]);
                }
            }
        }
        return json{{"data", base64(plain)}, {"keyObject", keyObject}, {"scheme", scheme}};
    });
}

// message: the password; password: the text to encrypt; saltBase64: the output file.
JNIEXPORT jstring JNICALL
Java_com_ixdavan_eprivoserviceslibrary_MessageProcessor_passwordEncryptMessage(
        JNIEnv *env, jobject, jstring message, jint pbkdf2Iterations, jstring password, jstring saltBase64) {
    return respond(env, [&]() {
        std::string text = utf8(env, password);
        Bytes salt = randomBytes(PREFIX_SIZE, OPERATION_ERROR);
        Bytes key = pbkdf2(utf8(env, message), salt, pbkdf2Iterations);
        writeFile(utf8(env, saltBase64), seal(salt, key, Bytes(text.begin(), text.end())), SENDER_FAILED_TO_ENCRYPT);
        return json{{"iterations", pbkdf2Iterations}};
    });
}

// privacyResult: the file that passwordEncryptMessage wrote.
JNIEXPORT jstring JNICALL
Java_com_ixdavan_eprivoserviceslibrary_MessageProcessor_passwordDecryptMessage(
        JNIEnv *env, jobject, jstring privacyResult, jstring password, jint pbkdf2Iterations) {
    return respond(env, [&]() {
        std::string secret = utf8(env, password);
        Bytes salt;
        Bytes plain = unseal(readFile(utf8(env, privacyResult)),
                           [&](const Bytes &prefix) { return pbkdf2(secret, prefix, pbkdf2Iterations); }, &salt);
        return json{{"data", std::string(plain.begin(), plain.end())}};
    });
}

JNIEXPORT jstring JNICALL
Java_com_ixdavan_eprivoserviceslibrary_MessageProcessor_generateAes256Key(
        JNIEnv *env, jobject, jstring smpSeed, jint iterations) {
    return respond(env, [&]() {
        Bytes salt = randomBytes(PREFIX_SIZE, OPERATION_ERROR);
        Bytes key = pbkdf2(utf8(env, smpSeed), salt, iterations);
        return json{{"key", base64(key)}, {"iv", base64(randomBytes(IV_SIZE, OPERATION_ERROR))}, {"salt", base64(salt)}};
    });
}

// "abcdef" gives "ace,bdf".
JNIEXPORT jstring JNICALL
Java_com_ixdavan_eprivoserviceslibrary_MessageProcessor_splitStringByEachCharacter(
        JNIEnv *env, jobject, jstring inputString) {
    if (inputString == nullptr) {
        return nullptr;
    }
    std::u16string input = utf16(env, inputString);
    std::u16string parts[2];
    for (size_t i = 0; i < input.size(); i++) {
        parts[i % 2] += input[i];
    }
    std::u16string joined = parts[0] + u',' + parts[1];
    return env->NewString((const jchar *) joined.data(), (jsize) joined.size());
}

// The inverse of splitStringByEachCharacter: "ace" and "bdf" give "abcdef".
JNIEXPORT jstring JNICALL
Java_com_ixdavan_eprivoserviceslibrary_MessageProcessor_joinStrings(
        JNIEnv *env, jobject, jstring first, jstring second) {
    std::u16string parts[2] = {utf16(env, first), utf16(env, second)};
    std::u16string joined;
    for (size_t i = 0; i < parts[0].size() || i < parts[1].size(); i++) {
        for (const std::u16string &part : parts) {
            if (i < part.size()) {
                joined += part[i];
            }
        }
    }
    return env->NewString((const jchar *) joined.data(), (jsize) joined.size());
}

}  // extern "C"
